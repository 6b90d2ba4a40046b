/*
 * Draws a layered avatar in one view: each part position of an Avatar2Bean is scaled from
 * reference units into the view and drawn in sorted order. Call init first, since refresh and the
 * image callback assert the state bean it creates. Each refresh marks a new loading instance,
 * destroys earlier loaders, resets per-position state, and then either sets a local drawable
 * directly or starts a remote load whose result returns through imageRequesterCallback. Results
 * are matched to positions by a LoaderArg tag, pending positions are tracked in the state bean,
 * and the callback interface is told when loading starts and when nothing is left pending. While a
 * position has no image, its previous image or a bundled loading image is drawn through a gray
 * filter.
 */
package com.telsarex.onyourown.ui.common.avatar2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.DashPathEffect
import android.graphics.LightingColorFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View

import androidx.loader.app.LoaderManager

import com.telsarex.lazlibrary.image.ImageRequesterCallback
import com.telsarex.lazlibrary.ui.UIUtil
import com.telsarex.onyourown.domain.common.model.beans.Avatar2Bean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartBean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2PartPositionBean
import com.telsarex.onyourown.domain.common.model.beans.Avatar2StateBean
import com.telsarex.onyourownui.common.R

import java.util.Arrays

/**
 * The val paints and the matrix have no initializers here; the init block at the end of the class
 * assigns them all before the view is used.
 */
class Avatar2View(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val mPaint: Paint
    private val mFadedPaint: Paint
    private val mLoadingPaint: Paint
    private val mPaintBoundary: Paint
    private val mMatrix: Matrix
    /**
     * Keyed by part position name; only positions that have an entry here get boundary rectangles
     * when boundaries are shown.
     */
    private val mBoundaryFillPaints: MutableMap<String, Paint>
    private var mAvatar2Bean: Avatar2Bean? = null
    private var mAvatar2CallbackViewInterface: Avatar2CallbackViewInterface? = null
    /**
     * Holds each position's drawable, previous drawable and faded flag, plus the set of pending
     * positions and an accumulated failed flag. It is created by init and reset by refresh.
     */
    private var mAvatar2StateBean: Avatar2StateBean? = null

    private var mLoaderManager: LoaderManager? = null
    /**
     * Used two ways: refresh destroys loaders with resources.getInteger(mBaseTaskId) plus the
     * position index, and the raw value is passed with that index to ImageUtil.
     */
    private var mBaseTaskId = 0
    private var mUseSlowLoaders = false
    /**
     * Each outstanding LoaderArg stays here until its callback arrives, and the callback removes
     * it whether or not the load was cancelled.
     */
    private val mLoaderArgRefs: MutableList<LoaderArg> = ArrayList()
    /**
     * For example, after a second refresh the value is 2, and a late result tagged with instance 1
     * is dropped.
     */
    private var mLoadingInstance // Incremented to keep track of which set of loaders is current
            = 0
    private var mHighlightNewItems = false
    private var mShowBoundaries = false
    /**
     * In reference units; draw subtracts these from every part offset.
     */
    private var shiftRight = 0
    private var shiftDown = 0
    /**
     * Gives the drawing order. onDraw uses the default sorted list when this is null.
     */
    private var mSortedPartPositionList: List<Avatar2PartPositionBean?>? = null
    private var mUsedParts: Map<String, Avatar2PartBean?>? = null
    /**
     * Holds width and height in reference units. onDraw draws nothing while it is null.
     */
    private var overallReferenceSize: IntArray? = null
    /**
     * Only tags that are LoaderArg instances are handled. A result whose instance number is stale,
     * or whose position name is empty, changes no drawable and no pending state.
     */
    private val imageRequesterCallback = ImageRequesterCallback { drawable: Drawable?, tag: Any?, fromCache: Boolean, cancelled: Boolean, failed: Boolean ->
        if (tag is LoaderArg) {
            mLoaderArgRefs.remove(tag)
            val positionName = tag.positionName
            val instanceNumber = tag.instanceNumber
            if (instanceNumber == mLoadingInstance && !TextUtils.isEmpty(positionName)) {
                // Uses OR, so one failed part marks the whole load as failed until the next reset;
                // this also applies to cancelled results.
                mAvatar2StateBean!!.failed = mAvatar2StateBean!!.failed || failed
                // A cancelled result leaves its position pending, so done is not reported for it.
                if (!cancelled) {
                    setDrawable(positionName, drawable)
                    mAvatar2StateBean!!.positionPending.remove(positionName)
                    invalidate()
                    checkForDone()
                }
            }
        }
    }

    /**
     * Must run before refresh, setShift or any callback. It replaces the state bean and caches the
     * sorted positions, the used-part map and the reference size taken from the bean.
     */
    fun init(
        avatar2Bean: Avatar2Bean?, loaderManager: LoaderManager?, baseTaskId: Int,
        avatar2CallbackViewInterface: Avatar2CallbackViewInterface?
    ) {
        mAvatar2Bean = avatar2Bean
        mAvatar2StateBean = Avatar2StateBean(mAvatar2Bean)
        mLoaderManager = loaderManager
        mBaseTaskId = baseTaskId
        mAvatar2CallbackViewInterface = avatar2CallbackViewInterface
        mSortedPartPositionList = mAvatar2Bean?.sortedPartPositions
        mUsedParts = Avatar2Bean.getUsedPartsByPartPosition(mAvatar2Bean)
        overallReferenceSize = Avatar2Bean.getOverallReferenceSize(mAvatar2Bean)
    }

    /**
     * Shows only part of the avatar: parts move left by shiftRight and up by shiftDown reference
     * units, and overallReferenceSize replaces the bean's, so that window fills the view.
     */
    fun setShift(shiftRight: Int, shiftDown: Int, overallReferenceSize: IntArray) {
        // Call this after init, because init overwrites overallReferenceSize with the bean's
        // value.
        this.shiftRight = shiftRight
        this.shiftDown = shiftDown
        this.overallReferenceSize = overallReferenceSize
    }

    private fun constructBoundaryFillPaint(color: Int): Paint {
        val paint = Paint()
        paint.isAntiAlias = true
        paint.color = color
        // Alpha 51 out of 255 gives about 20% opacity, and it replaces whatever alpha the color
        // carried.
        paint.alpha = 51
        return paint
    }

    /**
     * Computes one scale factor that maps reference units to view pixels, places the part at its
     * shifted reference offset inside the centered avatar area, and maps the bitmap's own pixels
     * onto the part's reference size.
     */
    fun draw(canvas: Canvas, partPosition: Avatar2PartPositionBean) {
        // When faded is true it takes priority over the loading look when the paint is chosen
        // below.
        val faded = getFaded(partPosition.name)
        val useLoadingDrawable: Boolean
        var drawable = getDrawable(partPosition.name)
        // This stays true when the previous drawable is used as a fallback, so stale images are
        // drawn with mLoadingPaint's gray filter until the new one arrives.
        useLoadingDrawable = drawable == null

        // If there is no drawable yet, fall back to the previous one.
        if (drawable == null) {
            drawable = getPreviousDrawable(partPosition.name)
        }
        var bitmap: Bitmap? = null
        // A missing or non-bitmap drawable is drawn only for the five positions that have bundled
        // loading images; any other position draws nothing.
        if (drawable is BitmapDrawable) {
            bitmap = drawable.bitmap
        } else if (PART_POSITIONS_WITH_LOADING_IMAGES.contains(partPosition.name)) {
            // draw the loading image
            when (partPosition.name) {
                "arm_front" -> bitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.avatar2_loading_arm_front
                )
                "arm_back" -> bitmap = BitmapFactory.decodeResource(
                    resources,
                    R.drawable.avatar2_loading_arm_back
                )
                "body" -> bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.avatar2_loading_body)
                "head" -> bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.avatar2_loading_head)
                "legs" -> bitmap =
                    BitmapFactory.decodeResource(resources, R.drawable.avatar2_loading_legs)
            }
        }
        if (bitmap != null) {
            // Before measurement this falls back to the layout params, and to 0 when there are
            // none.
            val viewWidth = if (measuredWidth > 0) measuredWidth else layoutParams?.width ?: 0
            val viewHeight = if (measuredHeight > 0) measuredHeight else layoutParams?.height ?: 0

            // Because we are using 'device independent pixels', we must start out with pixel dimensions of the source image.
            // The source image pixel size is determined by the image's dpi, so a high-dpi avatar image used on a low-dpi device will
            // be a large number of "pixels," while a low-dpi avatar image on a high-dpi device will be a small number of pixels.
            val imageWidth = bitmap.width.toFloat()
            val imageHeight = bitmap.height.toFloat()
            val imageSrcWidth = partPosition.referenceWidth.toFloat()
            val imageSrcHeight = partPosition.referenceHeight.toFloat()
            // overallReferenceSize must be set here; onDraw checks this, but any direct caller
            // must check it too.
            val albumReferenceWidth = overallReferenceSize!![0].toFloat()
            val albumReferenceHeight = overallReferenceSize!![1].toFloat()
            val fViewWidth = viewWidth.toFloat()
            val fViewHeight = viewHeight.toFloat()
            var scaleViewWidth: Float
            var scaleViewHeight: Float
            val imageTargetWidth: Float
            val imageTargetHeight: Float
            val imageScalePercent: Float
            val imageScalePercentWidth: Float
            val imageScalePercentHeight: Float

            // Calculate the appropriate scale for the image we want to display.
            scaleViewWidth = fViewWidth / albumReferenceWidth
            scaleViewHeight = fViewHeight / albumReferenceHeight
            // The smaller scale keeps the aspect ratio. For example, a 400x900 view with a 200x300
            // reference gives scales of 2 and 3, so 2 is used and the target area is 400x600.
            imageScalePercent = Math.min(scaleViewWidth, scaleViewHeight)
            imageTargetWidth = albumReferenceWidth * imageScalePercent
            imageTargetHeight = albumReferenceHeight * imageScalePercent

            // Estimate what position to put the avatar on the screen.
            var xOffsetForAvatar = partPosition.xOffset
            var yOffsetForAvatar = partPosition.yOffset
            xOffsetForAvatar -= shiftRight
            yOffsetForAvatar -= shiftDown
            // The part offset becomes a fraction of the reference size, so it can be scaled into
            // the target area.
            imageScalePercentWidth = xOffsetForAvatar / albumReferenceWidth
            imageScalePercentHeight = yOffsetForAvatar / albumReferenceHeight
            // The second term centers the target area. In the example above, offsetY gains
            // (900-600)/2 = 150, and a part at yOffset 20 lands at 600*20/300 + 150 = 190.
            val offsetX = imageTargetWidth * imageScalePercentWidth + (fViewWidth - imageTargetWidth) / 2f
            val offsetY = imageTargetHeight * imageScalePercentHeight + (fViewHeight - imageTargetHeight) / 2f
            // This maps bitmap pixels to reference units. A 100-pixel-wide bitmap whose part has
            // referenceWidth 50 gives 0.5, and at scale 2 it is drawn 100*2*0.5 = 100 pixels wide.
            scaleViewWidth = imageSrcWidth / imageWidth
            scaleViewHeight = imageSrcHeight / imageHeight
            // Draws a translucent fill and then a dashed outline over the same rectangle the
            // bitmap will cover.
            if (mShowBoundaries && mBoundaryFillPaints[partPosition.name] != null) {
                val boundaryFillPaint = mBoundaryFillPaints[partPosition.name]
                canvas.drawRect(
                    offsetX, offsetY,
                    offsetX + imageWidth * imageScalePercent * scaleViewWidth,
                    offsetY + imageHeight * imageScalePercent * scaleViewHeight, boundaryFillPaint!!
                )
                canvas.drawRect(
                    offsetX, offsetY,
                    offsetX + imageWidth * imageScalePercent * scaleViewWidth,
                    offsetY + imageHeight * imageScalePercent * scaleViewHeight, mPaintBoundary
                )
            }
            // The matrix is shared by all parts, so it has to be reset before each part is drawn.
            mMatrix.reset()
            mMatrix.setScale(scaleViewWidth * imageScalePercent, imageScalePercent * scaleViewHeight)
            mMatrix.postTranslate(offsetX, offsetY)
            val paint = if (faded) {
                mFadedPaint
            } else if (useLoadingDrawable) {
                mLoadingPaint
            } else {
                mPaint
            }
            canvas.drawBitmap(bitmap, mMatrix, paint)
        }
    }

    /**
     * Parts are drawn in list order, so a later position paints over an earlier one.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (overallReferenceSize != null) {
            for (partPosition in mSortedPartPositionList
                ?: Avatar2PartPositionBean.SORTED_PART_POSITION_LIST_DEFAULT) {
                draw(canvas, partPosition!!)
            }
        }
    }

    /**
     * The first pass builds the complete pending set before any image is requested. Because of
     * this, a local image set during the second pass cannot empty the pending set while remote
     * loads are still missing.
     */
    fun refresh() {
        // This is incremented first, so results from loaders that are about to be destroyed are
        // treated as stale.
        mLoadingInstance++

        // Kill off old loaders if necessary
        val sortedPositionList = mAvatar2Bean?.sortedPartPositions
        if (sortedPositionList != null && !sortedPositionList.isEmpty()) {
            for (i in sortedPositionList.indices) {
                mLoaderManager!!.destroyLoader(resources.getInteger(mBaseTaskId) + i)
            }
        }
        mAvatar2StateBean!!.reset()
        if (sortedPositionList != null) {
            mAvatar2CallbackViewInterface?.onAvatar2StartLoading()
            // Recomputed because the bean may have changed since init.
            mUsedParts = Avatar2Bean.getUsedPartsByPartPosition(mAvatar2Bean)
            val pendingParts = Avatar2Bean.getPendingParts(mAvatar2Bean)
            for (i in sortedPositionList.indices) {
                val partPosition = sortedPositionList[i]
                val usedPart = if (mUsedParts != null) mUsedParts!![partPosition.name] else null
                var part = usedPart
                val pendingPart = if (pendingParts != null) pendingParts[partPosition.name] else null
                // A pending part is used only when there is no used part or its group differs. For
                // example, used group 3 with pending group 3 keeps the used part, while pending
                // group 5 replaces it.
                if (pendingPart != null && (part == null || pendingPart.partGroupId != part.partGroupId)) {
                    part = pendingPart
                }
                // Parts that are not being replaced by a pending part are faded when highlighting new items
                val showFaded = mHighlightNewItems && pendingParts != null && part === usedPart
                (mAvatar2StateBean!!.positionState[partPosition.name]!!).drawable = null
                (mAvatar2StateBean!!.positionState[partPosition.name]!!).faded = showFaded
                // A position counts as pending only if its part has an image name and a known part
                // group, which are the same conditions the second loop uses before it loads.
                if (part != null && part.imageName != null && !part.imageName!!.isEmpty()) {
                    val partGroupBean =
                        if (mAvatar2Bean == null) null else mAvatar2Bean!!.partGroupsMap!![part.partGroupId!!]
                    if (partGroupBean != null) {
                        mAvatar2StateBean!!.positionPending.add(partPosition.name!!)
                    }
                }
            }
            // Counts only remote requests, so with slow loaders the delays are 500, 1000, 1500 ms
            // and so on, no matter how many positions were skipped.
            var remoteLoadIndex = 0
            for (i in sortedPositionList.indices) {
                val partPositionBean = sortedPositionList[i]
                var partBean = if (mUsedParts != null) mUsedParts!![partPositionBean.name] else null
                val pendingPartBean =
                    if (pendingParts != null) pendingParts[partPositionBean.name] else null
                // This choice must match the first loop, so that the positions loaded here are
                // exactly the ones marked pending there.
                if (pendingPartBean != null && (partBean == null || pendingPartBean.partGroupId != partBean.partGroupId)) {
                    partBean = pendingPartBean
                }

                // Load the images that are viewed from this part position.
                val partToUseForURL = partBean
                if (partToUseForURL != null && partToUseForURL.imageName != null && !partToUseForURL.imageName!!.isEmpty()) {
                    val partGroupBean =
                        if (mAvatar2Bean == null) null else mAvatar2Bean!!.partGroupsMap!![partToUseForURL.partGroupId!!]
                    if (partGroupBean != null) {
                        val imageURLTemplate: String?

                        // generate the URL
                        if (partToUseForURL.imageName!!.startsWith("local:")) {
                            // Use a local drawable resource.
                            val lcl = partToUseForURL.imageName!!.substring(6)
                            setDrawable(
                                partPositionBean.name,
                                ImageUtil.getLocalDrawableResource(resources, lcl, false, context)
                            )
                            mAvatar2StateBean!!.positionPending.remove(partPositionBean.name)
                            invalidate()
                            checkForDone()
                        } else {
                            // Use image from web.
                            imageURLTemplate =
                                if (partGroupBean.usesSkinTone && partGroupBean.usesEyeColor) {
                                    mAvatar2Bean!!.partImageTemplateWithSkinAndEyeColor
                                } else {
                                    if (partGroupBean.usesSkinTone) {
                                        mAvatar2Bean!!.partImageTemplateWithSkinColor
                                    } else {
                                        mAvatar2Bean!!.partImageTemplateWithoutSkinColor
                                    }
                                }
                            if (imageURLTemplate != null && !imageURLTemplate.isEmpty()) {
                                // The dollar signs are escaped, so the template placeholders are
                                // matched literally.
                                var imageURL: String? = imageURLTemplate.replace(
                                    "\$position_name",
                                    partPositionBean.name!!
                                )
                                imageURL = imageURL!!.replace(
                                    "\$part_name",
                                    if (partToUseForURL.imageName != null) partToUseForURL.imageName!! else ""
                                )
                                // A non-empty pending skin tone takes precedence over the one in
                                // use, so a preview shows the new tone.
                                var skinTone: String? =
                                    if (!TextUtils.isEmpty(mAvatar2Bean!!.pendingSkinTone)) mAvatar2Bean!!.pendingSkinTone else mAvatar2Bean!!.inUseSkinTone
                                imageURL = imageURL.replace("\$current_skin_color", skinTone!!)
                                // The same variable is reused here for the eye color, with the
                                // same rule that a pending value wins.
                                skinTone =
                                    if (!TextUtils.isEmpty(mAvatar2Bean!!.pendingEyeColor)) mAvatar2Bean!!.pendingEyeColor else mAvatar2Bean!!.inUseEyeColor
                                imageURL = imageURL.replace("\$current_eye_color", skinTone!!)
                                var delay = 0
                                if (mUseSlowLoaders) {
                                    delay = (remoteLoadIndex + 1) * 500
                                    remoteLoadIndex++
                                }
                                // Tagged with the current instance, so the callback can tell
                                // whether this result is still wanted.
                                val loaderArg = LoaderArg(partPositionBean.name!!, mLoadingInstance)
                                mLoaderArgRefs.add(loaderArg)
                                // The position index i goes along with mBaseTaskId, the same pair
                                // refresh uses to work out which loaders to destroy.
                                ImageUtil.makeRemoteImageRequestWithLoader(
                                    imageURL,
                                    if (mUseSlowLoaders) 0L else -1L,
                                    null,
                                    0,
                                    false,
                                    null,
                                    null,
                                    delay,
                                    mLoaderManager,
                                    mBaseTaskId,
                                    i,
                                    imageRequesterCallback,
                                    loaderArg,
                                    resources
                                )
                            }
                        }
                    }
                }
            }
        }
        // Redraws right away, so cleared positions show their fallback images while loads are
        // running.
        invalidate()
    }

    /**
     * Reports done, with the accumulated failed flag, each time it is called while no position is
     * pending.
     */
    private fun checkForDone() {
        if (mAvatar2StateBean!!.positionPending.size == 0) {
            mAvatar2CallbackViewInterface?.onAvatar2DoneLoading(mAvatar2StateBean!!.failed)
        }
    }

    /**
     * Read only by refresh, so it takes effect at the next refresh.
     */
    fun setHighlightNewItems(highlightNewItems: Boolean) {
        mHighlightNewItems = highlightNewItems
    }

    /**
     * Read by draw, but nothing is redrawn here; the change shows at the next invalidate.
     */
    fun setShowBoundaries(showBoundaries: Boolean) {
        mShowBoundaries = showBoundaries
    }

    /**
     * Read only by refresh: when on, remote loads are staggered and 0L is passed instead of -1L.
     */
    fun setUseSlowLoaders(useSlowLoaders: Boolean) {
        mUseSlowLoaders = useSlowLoaders
    }

    /**
     * Returns null when there is no state or the position name is unknown.
     */
    fun getDrawable(partPositionName: String?): Drawable? {
        return if (mAvatar2StateBean == null || mAvatar2StateBean!!.positionState[partPositionName] == null) null else (mAvatar2StateBean!!.positionState[partPositionName]!!).drawable
    }

    fun getPreviousDrawable(partPositionName: String?): Drawable? {
        return if (mAvatar2StateBean == null || mAvatar2StateBean!!.positionState[partPositionName] == null) null else (mAvatar2StateBean!!.positionState[partPositionName]!!).previousDrawable
    }

    fun getFaded(partPositionName: String?): Boolean {
        return mAvatar2StateBean != null && mAvatar2StateBean!!.positionState[partPositionName] != null
                && (mAvatar2StateBean!!.positionState[partPositionName]!!).faded
    }

    /**
     * Throws if the position has no state entry. The previous drawable is updated only for
     * non-null drawables at loading-image positions, so a failed null result keeps the older
     * fallback.
     */
    private fun setDrawable(partPositionName: String?, drawable: Drawable?) {
        (mAvatar2StateBean!!.positionState[partPositionName]!!).drawable = drawable
        if (drawable != null && PART_POSITIONS_WITH_LOADING_IMAGES.contains(partPositionName)) {
            // Remember the drawable so it can be shown while the next one loads
            (mAvatar2StateBean!!.positionState[partPositionName]!!).previousDrawable =
                (mAvatar2StateBean!!.positionState[partPositionName]!!).drawable
        }
    }

    /**
     * onAvatar2StartLoading is called from refresh, and onAvatar2DoneLoading from checkForDone.
     */
    interface Avatar2CallbackViewInterface {
        fun onAvatar2StartLoading()
        fun onAvatar2DoneLoading(failed: Boolean)
    }

    /**
     * A plain class, so removing it from mLoaderArgRefs matches by identity.
     */
    inner class LoaderArg(val positionName: String, val instanceNumber: Int)
    companion object {
        /**
         * These positions get a bundled loading image when they have no bitmap, and they are the
         * only ones whose previous drawable is remembered.
         */
        private val PART_POSITIONS_WITH_LOADING_IMAGES =
            Arrays.asList("legs", "body", "head", "arm_front", "arm_back")
        /**
         * With a multiply of 0, every pixel's color becomes the same fixed gray while alpha is
         * kept, so filtered parts are drawn as flat gray silhouettes.
         */
        private val COLOR_FILTER: ColorFilter = LightingColorFilter(0, 0x999999)
    }

    init {
        // This makes all drawing, including the DARKEN transfer mode below, go through the
        // software renderer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mPaint = Paint()
        mPaint.isAntiAlias = true
        mFadedPaint = Paint()
        mFadedPaint.isAntiAlias = true
        mFadedPaint.colorFilter = COLOR_FILTER
        // DARKEN keeps the darker of source and destination in each channel, so the gray
        // silhouette only darkens the layers beneath it.
        mFadedPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DARKEN)
        mLoadingPaint = Paint()
        mLoadingPaint.isAntiAlias = true
        mLoadingPaint.colorFilter = COLOR_FILTER
        mPaintBoundary = Paint()
        mPaintBoundary.color = Color.BLACK
        mPaintBoundary.style = Paint.Style.STROKE
        mPaintBoundary.strokeWidth = UIUtil.getPixelsFromDp(1).toFloat()
        // The boundary outline uses a 1 dp stroke dashed as 2 dp on and 2 dp off.
        mPaintBoundary.pathEffect = DashPathEffect(floatArrayOf(
            UIUtil.getPixelsFromDp(2).toFloat(),
            UIUtil.getPixelsFromDp(2).toFloat()
        ), 0f)
        mMatrix = Matrix()
        mBoundaryFillPaints = HashMap()
        // These ten positions are the only ones that get boundary overlays.
        mBoundaryFillPaints["arm_back"] = constructBoundaryFillPaint(-7935266)
        mBoundaryFillPaints["arm_front"] = constructBoundaryFillPaint(-1562056)
        mBoundaryFillPaints["backpack"] = constructBoundaryFillPaint(-9527760)
        mBoundaryFillPaints["body"] = constructBoundaryFillPaint(-7781203)
        mBoundaryFillPaints["hair_front"] = constructBoundaryFillPaint(-617954)
        mBoundaryFillPaints["hair_back"] = constructBoundaryFillPaint(-2062893)
        mBoundaryFillPaints["hat"] = constructBoundaryFillPaint(-860903)
        mBoundaryFillPaints["head"] = constructBoundaryFillPaint(-1433674)
        mBoundaryFillPaints["legs"] = constructBoundaryFillPaint(-12210710)
        mBoundaryFillPaints["pet"] = constructBoundaryFillPaint(-3355444)
    }
}
