/*
 * Loads the first non-null of data, imagePath, url and imageUrl through the app's Coil image
 * loader. The load runs in a LaunchedEffect keyed on that model, and the result is kept in
 * remembered state that resets when the model changes. Each composition then draws the error
 * painter, the loaded bitmap, or an empty Box that carries the modifier while nothing has loaded.
 */
package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ErrorResult
import coil.request.ImageRequest

/**
 * An image that Coil loads from a URL, a file, a resource or a drawable (whichever of data,
 * imagePath, url or imageUrl is given); nothing is drawn until it has loaded. One that fails to
 * load calls onError and shows errorPainter, if given.
 */
@Composable
fun CoilImage(
  modifier: Modifier = Modifier,
  data: Any? = null,
  imagePath: Any? = null,
  url: String? = null,
  imageUrl: String? = null,
  contentDescription: String?,
  contentScale: ContentScale = ContentScale.Fit,
  colorFilter: ColorFilter? = null,
  errorPainter: Painter? = null,
  onError: (() -> Unit)? = null,
) {
  // For example, with data null, url set and imageUrl also set, url is loaded. With all four null,
  // nothing is requested and the empty Box stays.
  val model = data ?: imagePath ?: url ?: imageUrl
  val context = LocalContext.current
  // Both states are keyed on model, so a new source clears the old bitmap and failure flag instead
  // of showing the previous image.
  var bitmap by remember(model) { mutableStateOf<ImageBitmap?>(null) }
  var failed by remember(model) { mutableStateOf(false) }
  LaunchedEffect(model) {
    if (model != null) {
      // allowHardware(false) asks Coil for a software bitmap rather than a hardware one.
      val request = ImageRequest.Builder(context).data(model).allowHardware(false).build()
      val result = context.imageLoader.execute(request)
      // An error result can still carry Coil's error drawable, which is kept here as the bitmap.
      // It shows only when no errorPainter is given.
      bitmap = result.drawable?.toBitmap()?.asImageBitmap()
      if (result is ErrorResult) {
        failed = true
        onError?.invoke()
      }
    }
  }
  val loaded = bitmap
  // Once loading has failed, errorPainter takes precedence over any bitmap. Without it, a failed
  // load shows the kept bitmap or the empty Box.
  if (failed && errorPainter != null) {
    Image(
      painter = errorPainter,
      contentDescription = contentDescription,
      modifier = modifier,
      contentScale = contentScale,
      colorFilter = colorFilter,
    )
  } else if (loaded != null) {
    Image(
      bitmap = loaded,
      contentDescription = contentDescription,
      modifier = modifier,
      contentScale = contentScale,
      colorFilter = colorFilter,
    )
  } else {
    Box(modifier = modifier)
  }
}
