/*
 * Draws an image and its content description, preferring localized versions from Context
 * extensions. When those are missing, it falls back to the regular resources with the same ids.
 */
package com.telsarex.onyourown.ui.common.component

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource

import com.telsarex.onyourown.ui.common.extension.getLocalizedDrawable
import com.telsarex.onyourown.ui.common.extension.getLocalizedString
import com.telsarex.onyourown.ui.common.extension.toImageBitmap

@Composable
fun LocalizedImage(modifier: Modifier, imageId: Int, contentDescriptionId: Int?) {
    val context = LocalContext.current
    val contentDescription: String =
        contentDescriptionId?.let {
            // An empty localized string counts as missing, so stringResource supplies the text
            // instead. A null id gives an empty description.
            context.getLocalizedString(it).ifEmpty { stringResource(it) }
        }.orEmpty()

    // If the drawable lookup or its bitmap conversion returns null, the run branch draws imageId
    // through painterResource.
    context.getLocalizedDrawable(imageId)?.toImageBitmap()?.let { bitmap ->
        Image(
            bitmap = bitmap,
            contentDescription = contentDescription,
            modifier = modifier
        )
    } ?: run {
        Image(
            painter = painterResource(id = imageId),
            contentDescription = contentDescription,
            modifier = modifier
        )
    }
}
