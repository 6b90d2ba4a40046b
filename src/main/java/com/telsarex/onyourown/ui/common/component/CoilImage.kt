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
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.core.graphics.drawable.toBitmap
import coil.imageLoader
import coil.request.ImageRequest

/**
 * An image that Coil loads from a URL, a file, a resource or a drawable (whichever of data,
 * imagePath or url is given); nothing is drawn until it has loaded.
 */
@Composable
fun CoilImage(
  modifier: Modifier = Modifier,
  data: Any? = null,
  imagePath: Any? = null,
  url: String? = null,
  contentDescription: String?,
  contentScale: ContentScale = ContentScale.Fit,
  colorFilter: ColorFilter? = null,
) {
  val model = data ?: imagePath ?: url
  val context = LocalContext.current
  var bitmap by remember(model) { mutableStateOf<ImageBitmap?>(null) }
  LaunchedEffect(model) {
    if (model != null) {
      val request = ImageRequest.Builder(context).data(model).allowHardware(false).build()
      bitmap = context.imageLoader.execute(request).drawable?.toBitmap()?.asImageBitmap()
    }
  }
  val loaded = bitmap
  if (loaded != null) {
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
