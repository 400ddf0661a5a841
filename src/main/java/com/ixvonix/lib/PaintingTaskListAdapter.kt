/*
 * Shows painting task briefs in a RecyclerView grid, taking rows from a paged list or from a plain
 * override list, and mixes in header, footer, promotion, ad banner and app-transfer rows.
 * getItemViewType classifies each position, onCreateViewHolder picks a layout and holder class for
 * that kind, and onBindViewHolder with bindCommonItem fills in previews, progress labels, tags,
 * diamond prices and touch handling. The flag usePagedList decides which source getItemCount and
 * getItem read: updateItems turns it off and fills overrideItems, and submitList turns it back on.
 * Binds share adapter state such as animatedPositions, fileModifiedTimes and the cached video
 * preview range.
 */
package com.ixvonix.lib

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bumptech.glide.Glide
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.facebook.shimmer.ShimmerFrameLayout
import com.norsalix.art.PaintingApplication
import com.norsalix.art.ad.NativeBannerView
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.utils.FirebaseRemoteConfigManager
import com.norsalix.art.view.ItemClickCollectView
import com.norsalix.art.view.ItemLoadingView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File
import java.lang.ref.WeakReference

/**
 * Every constructor flag except showBorder is fixed for the adapter's life. staticMode defaults to
 * true on phones and false on tablets. In static mode a bound row gets a press-scale touch effect;
 * otherwise it gets the collect icon, so one bind sets up only one of the two.
 */
open class PaintingTaskListAdapter(
    val context: Context,
    val wallpaperMode: Boolean = false,
    var showBorder: Boolean = true,
    val showTags: Boolean = true,
    val useFullPreview: Boolean = true,
    val showCollectControls: Boolean = true,
    val columnCount: Int,
    val hasHeader: Boolean = false,
    val layoutType: Int = 0,
    val lifecycleOwner: LifecycleOwner? = null,
    val hasFooter: Boolean = false,
    val showLoadingFooter: Boolean = false,
    val showTopRankTags: Boolean = false,
    val staticMode: Boolean = !DeviceUtils.isTablet(context),
) :
    PagedListAdapter<PaintingTaskBrief, RecyclerView.ViewHolder>(DIFF_CALLBACK) {
    /**
     * Receives selection changes as a ResultStatus, which may be null.
     */
    interface ItemSelectionListener {
        fun onSelectionChanged(status: ResultStatus?)
    }

    // Indicate if video label is disabled.
    var videoLabelSuppressed: Boolean = false
    /**
     * When true, Halloween-filtered tasks that are untouched and not unlocked show no diamond
     * price; see bindCommonItem.
     */
    var halloweenMode: Boolean = false

    /**
     * Callbacks from the rows to the hosting screen. Every holder and click listener created here
     * gets it through getItemListener, so a subclass that overrides that method redirects all row
     * events.
     */
    interface PaintingItemListener {
        fun onPaintingOpened(
            currentLocationOnScreen: IntArray?,
            brief: PaintingTaskBrief,
            position: Int,
            resume: Boolean,
            animBitmap: Bitmap?,
            reset: Boolean,
        )

        fun onTaskUnlockClicked(position: Int, brief: PaintingTaskBrief)

        fun onTaskSelectionChanged(brief: PaintingTaskBrief, alreadySelected: Boolean)
        fun onRetry()
        fun onRefreshRequested()
        fun onZoomChanged(scale: Float, focusX: Float)
        fun onItemCollectClicked(position: Int, brief: PaintingTaskBrief)
        fun onLoadMore()
        fun onClearRequested()
        fun onItemDragStateChanged(
            dragging: Boolean,
            currentView: View?,
            animView: View?,
        )

        fun onDismissed()
    }

    /**
     * Holder for the Halloween purchase row. It logs an event each time one is created and sends
     * clicks to HalloweenClickListener; its price text comes from footerText when bound.
     */
    class HalloweenViewHolder(
        context: Context,
        itemView: View,
        listener: PaintingItemListener?,
    ) : RecyclerView.ViewHolder(itemView) {
        val priceView: AppCompatTextView

        init {
            this.priceView = itemView.findViewById(R.id.tv_unlock_halloween_price)
            Analytics.logEvent("HalloweenList_IAPButton_onCreate")
            itemView.setOnClickListener(HalloweenClickListener(listener, 19))
        }
    }

    /**
     * Holder for the header row, viewType 1. Its clicks go to GiftClickListener and
     * onBindViewHolder binds nothing into it.
     */
    class GiftViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        init {
            itemView.setOnClickListener(GiftClickListener(context, 7))
        }
    }

    /**
     * PaintingTaskViewHolder and TransferViewHolder keep the listener value they were created
     * with, so replacing it later does not update those fields in holders that already exist.
     */
    var listener: PaintingItemListener? = null
    var selectionListener: ItemSelectionListener? = null

    /**
     * Price text for the Halloween row. When it is null, the row keeps whatever text its layout or
     * an earlier bind left.
     */
    var footerText: String? = null

    /**
     * Tasks already unlocked. A task found here shows no diamond price and no video ad label. Only
     * setUnlockTasks changes it, and that call rebinds every row.
     */
    var unlockTasks: List<UnlockTaskInfo>? = null
        private set
    /**
     * Halves the diamond price only when isDiscountActive is also true, which this class never
     * makes it. On its own it still hides the video ad label.
     */
    var discountEnabled: Boolean = false
    /**
     * Tablet check done once, on first use. isTabletLayout reads it, while createLayoutManager and
     * some tag checks call DeviceUtils.isTablet directly.
     */
    val tabletLayout: Lazy<Boolean> = lazy { DeviceUtils.isTablet(context) }

    /**
     * Every holder and click listener is given this value, so overriding it changes where all row
     * events go.
     */
    open fun getItemListener(): PaintingItemListener? {
        return listener
    }

    /**
     * Builds the layout manager for the list: a vertical staggered grid when isTabletLayout is
     * true, otherwise a vertical GridLayoutManager whose span sizes come from
     * PaintingSpanSizeLookup over taskAdapter. The span count follows DeviceUtils.isTablet, 4 on a
     * tablet and 2 elsewhere, so a subclass that changes isTabletLayout still gets the device's
     * count. The two width flags matter only in the grid case, where they are handed to the
     * lookup.
     */
    fun createLayoutManager(
        taskAdapter: PaintingTaskListAdapter,
        fullWidthHeader: Boolean,
        fullWidthFooter: Boolean,
    ): RecyclerView.LayoutManager {
        var layoutManager: RecyclerView.LayoutManager
        val spanConfig = GridSpanConfig()

        spanConfig.spanCount = if (DeviceUtils.isTablet(context)) 4 else 2

        if (this.isTabletLayout) {
            layoutManager =
                StaggeredGridLayoutManager(spanConfig.spanCount, StaggeredGridLayoutManager.VERTICAL)
        } else {
            val gridLayoutManager = GridLayoutManager(context, spanConfig.spanCount)
            gridLayoutManager.orientation = RecyclerView.VERTICAL
            gridLayoutManager.spanSizeLookup = PaintingSpanSizeLookup(
                taskAdapter,
                spanConfig,
                fullWidthHeader,
                gridLayoutManager,
                fullWidthFooter
            )

            layoutManager = gridLayoutManager
        }

        return layoutManager
    }

    /**
     * Override mode counts only overrideItems, with no header or footer. Paged mode adds one for
     * the header, then one for the footer only if the total so far is above zero. Example: 10
     * paged items with header and footer give 12; 0 paged items with a header give 1 and then 2; 0
     * items and no header give 0, so no footer is shown.
     */
    override fun getItemCount(): Int {
        val itemCount: Int
        if (!usePagedList) {
            itemCount = overrideItems.size
        } else {
            itemCount = super.getItemCount() + (if (hasHeader) 1 else 0)
            if (itemCount > 0) {
                return itemCount + (if (hasFooter) 1 else 0)
            }
        }
        return itemCount
    }

    /**
     * The id is the position itself, so it names a row slot rather than a task and changes when
     * rows shift.
     */
    override fun getItemId(index: Int): Long {
        return index.toLong()
    }

    /**
     * Holder for a painting row. Most views are nullable because the layouts used here do not all
     * contain them, and every use checks for null. viewStyle is 1 for promotion rows and 0
     * otherwise, or layoutType itself when layoutType is 4.
     */
    open class PaintingTaskViewHolder(
        itemView: View, listener: PaintingItemListener?,
        @JvmField val viewStyle: Int,
    ) : RecyclerView.ViewHolder(itemView) {
        @JvmField val loadingView: ItemLoadingView?
        val previewView: AppCompatImageView
        val tagView: AppCompatImageView?
        val shimmerLayout: ShimmerFrameLayout?
        val tagShimmerView: AppCompatImageView?
        val newShimmerLayout: ShimmerFrameLayout?
        val newTagShimmerView: AppCompatImageView?
        val doneLabelView: AppCompatImageView
        val progressLabelView: AppCompatImageView?
        var imageState: StateFlow<Boolean>? = null
        val maskView: AppCompatImageView?
        val videoAdView: AppCompatImageView?
        val collectView: AppCompatImageView?
        val newLabelView: AppCompatImageView?
        val musicView: AppCompatImageView?
        val fbLabelView: AppCompatImageView?

        // This item contains a full cell for Finish page
        val containerView: View?
        val diamondContainer: ConstraintLayout?
        val diamondCountView: AppCompatTextView?

        val listener: PaintingItemListener?
        var currentTask: PaintingTaskBrief? = null
        /**
         * Found in bindCommonItem by the resource name border_img and then kept, so the lookup
         * runs once per holder.
         */
        var borderView: FrameLayout? = null
        val notHighlightArea: View?

        val badgeQuestView: AppCompatImageView?
        var propsCountView: AppCompatTextView? = null
        /**
         * The wave animation started by the last updateProgress call. Each call cancels it first,
         * so at most one runs per holder.
         */
        private var waveAnimator: ObjectAnimator? = null

        init {
            this.loadingView = itemView.findViewById(R.id.animation_view)
            this.previewView = itemView.findViewById(R.id.iv_preview)
            this.tagView = itemView.findViewById(R.id.iv_tag)
            this.shimmerLayout = itemView.findViewById(R.id.shimmer_layout)
            this.tagShimmerView = itemView.findViewById(R.id.iv_tag_shimmer)
            this.newShimmerLayout =
                itemView.findViewById(R.id.new_shimmer_layout)
            this.newTagShimmerView = itemView.findViewById(R.id.iv_new_tag_shimmer)
            this.doneLabelView = itemView.findViewById(R.id.iv_done_label)
            this.progressLabelView = itemView.findViewById(R.id.iv_progress_label)
            this.maskView = itemView.findViewById(R.id.iv_mask)
            this.videoAdView = itemView.findViewById(R.id.iv_video_ad)
            this.collectView = itemView.findViewById(R.id.iv_collect)
            this.newLabelView = itemView.findViewById(R.id.iv_new)
            this.musicView = itemView.findViewById(R.id.iv_music)
            this.fbLabelView = itemView.findViewById(R.id.iv_fb_label)
            this.containerView = itemView.findViewById(R.id.cl_container)
            val collectClickView = itemView.findViewById<ItemClickCollectView>(R.id.collect_view)
            val localBorderCard = itemView.findViewById<CardView>(R.id.card_local_border)
            this.notHighlightArea = itemView.findViewById(R.id.not_highlight_area)

            this.diamondContainer = itemView.findViewById(R.id.cl_diamond_container)
            this.diamondCountView = itemView.findViewById(R.id.tv_diamond_count)
            badgeQuestView = itemView.findViewById(R.id.iv_badge_quest)
            this.listener = listener

            // Clipping to the outline lets the view's outline shape, such as rounded corners from
            // its background, trim the image.
            previewView.clipToOutline = true
            if (tagView != null) {
                tagView.clipToOutline = true
            }
            // The props count view is looked up by name because not every layout defines it.
            // getIdentifier returns 0 when the id does not exist, which leaves propsCountView
            // null.
            val resId =
                itemView.context.resources.getIdentifier(
                    "tv_props_count",
                    "id",
                    itemView.context.packageName
                )
            if (resId != 0)
                propsCountView = itemView.findViewById(resId)
        }

        /**
         * A count of 0 hides the diamond price. Any other count shows it and hides the video ad
         * label. bindCommonItem calls this before setVideoAdVisible, so that method sees the
         * container's new visibility.
         */
        fun setDiamondCount(count: Int) {
            if (count == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountView?.text = count.toString()
                videoAdView?.setVisibility(View.GONE)
            }
        }

        /**
         * Shows the loading view and clears the old image at once, so a recycled row does not
         * flash its previous picture. The load itself goes to a Preview runnable posted to the
         * image view, so it runs on a later UI pass instead of inside the bind. If the view's
         * context is no longer alive, nothing is posted and the row stays blank with its loading
         * view showing.
         */
        fun loadPreview(uri: String, animatedPositions: LinkedHashSet<Int>) {
            if (loadingView != null) {
                loadingView.visibility = View.VISIBLE
            }
            this.previewView.setImageResource(android.R.color.transparent)
            if (!FragmentUtils.isAlive(previewView.context)) {
                return
            }
            previewView.post(Preview(this, uri, 9, animatedPositions))
        }

        /**
         * An icon of 0 hides the tag. The image is set before toggleShimmer runs, because the
         * shimmer copy takes its drawable, padding and margins from the tag view at that moment.
         */
        fun setTagIcon(@DrawableRes iconRes: Int, padding: Int, animation: Boolean) {
            if (iconRes != 0) {
                tagView?.setVisibility(View.VISIBLE)
                tagView?.setPadding(padding, padding, padding, padding)
                tagView?.setImageResource(iconRes)
            } else {
                tagView?.setVisibility(View.GONE)
            }

            toggleShimmer(tagShimmerView, shimmerLayout, tagView, animation)
        }

        // Hides the video ad label while the diamond price is shown
        open fun setVideoAdVisible(visible: Boolean) {
            // Only the container's visibility is checked, so after setDiamondCount(0) has set it
            // to GONE, the label follows the visible argument.
            if (diamondContainer != null && diamondContainer.getVisibility() == View.VISIBLE) {
                videoAdView?.setVisibility(View.GONE)
            } else {
                videoAdView
                    ?.setVisibility(if (!visible) View.GONE else View.VISIBLE)
            }
        }

        /**
         * Drives the done label, the progress label and the jigsaw mask from one percentage. Below
         * 100 the done label is hidden in compact mode, and elsewhere too unless it is a
         * ProgressImageView, which then shows the partial value. At 100 it shows maskRes as a
         * plain image in compact mode before the newest version, or otherwise the progress on a
         * ProgressImageView. Example: progress 40, not compact, plain image view gives a hidden
         * done label and a progress label showing 40.
         */
        @SuppressLint("ObjectAnimatorBinding")
        open fun updateProgress(progress: Int, maskRes: Int, rotate: Boolean) {
            if (progress < 100 && DeviceFeatures.isCompactMode()) {
                doneLabelView.visibility = View.GONE
            } else {
                if (progress < 100 && doneLabelView !is ProgressImageView) {
                    doneLabelView.visibility = View.GONE
                } else {
                    doneLabelView.visibility = View.VISIBLE
                    if (DeviceFeatures.isCompactMode() && !DeviceFeatures.isNewestVersion()) {
                        doneLabelView.setImageResource(maskRes)
                    } else {
                        if (doneLabelView is ProgressImageView) {
                            val progressImageView = doneLabelView as ProgressImageView

                            progressImageView.progress = progress
                        }
                    }
                }
            }

            // The progress label shows only for values 1 to 99 and is hidden at 0 or 100. In
            // compact mode each such call starts an endless one-second wave animation on it, in
            // place of the one this holder ran before.
            if (progressLabelView is ProgressImageView) {
                val progressImageView = progressLabelView as ProgressImageView
                waveAnimator?.cancel()
                if (progress < 100 && progress > 0) {
                    progressImageView.progress = progress
                    progressImageView.visibility = View.VISIBLE

                    if (DeviceFeatures.isCompactMode()) {
                        // The wave moves the shift ratio from 0 to 1 each second with linear
                        // timing, animated by property name on the label.
                        val animator = ObjectAnimator.ofFloat(
                            progressLabelView, "waveShiftRatio",
                            0f, 1f
                        )
                        animator.repeatCount = ObjectAnimator.INFINITE
                        animator.setDuration(1000)
                        animator.setInterpolator(LinearInterpolator())
                        animator.start()
                        waveAnimator = animator

                        (progressLabelView as ProgressImageView).setImageResource(maskRes)
                    }
                } else {
                    progressImageView.visibility = View.GONE
                }
            }

            // The jigsaw mask is touched only in compact mode before the newest version; in any
            // other mode its visibility stays as the layout or an earlier bind left it. With
            // rotate, the mask takes the done or the in-progress rotate image, depending on
            // whether progress reached 100.
            if (DeviceFeatures.isCompactMode() && !DeviceFeatures.isNewestVersion()) {
                if (rotate) {
                    if (maskView != null) {
                        maskView.setVisibility(View.VISIBLE)
                    }
                    if (progress >= 100) {
                        if (maskView != null) {
                            maskView.setImageResource(R.drawable.img_jigsaw_done_rotate)
                        }
                    } else {
                        if (maskView != null) {
                            maskView.setImageResource(R.drawable.img_jigsaw_progress_rotate)
                        }
                    }
                } else {
                    if (maskView != null) {
                        maskView.setVisibility(View.GONE)
                    }
                }
            }
        }

        /**
         * Lays a shimmer copy over shimmerTarget. Starting copies the target's padding, margins
         * and current drawable onto the shimmer layout and image, so the shine lines up with the
         * target, and then starts the effect. Low-end devices always take the stop path. With a
         * null target the call returns at once, so a shimmer that is already running keeps
         * running.
         */
        fun toggleShimmer(
            shimmerImageView: AppCompatImageView?,
            shimmerLayout: ShimmerFrameLayout?,
            shimmerTarget: AppCompatImageView?,
            start: Boolean,
        ) {
            if (shimmerTarget == null) {
                return
            }

            if (start && !PaintingApplication.isLowDevice) {
                if (shimmerLayout != null) {
                    shimmerLayout.visibility = View.VISIBLE
                }
                if (shimmerLayout != null) {
                    shimmerLayout.setPadding(
                        shimmerTarget.paddingLeft,
                        shimmerTarget.paddingTop,
                        shimmerTarget.paddingRight,
                        shimmerTarget.paddingBottom
                    )
                }

                val targetMargin = shimmerTarget.layoutParams as? ViewGroup.MarginLayoutParams
                val shimmerMargin = shimmerLayout?.layoutParams as? ViewGroup.MarginLayoutParams

                // Margins are copied only when both views use margin layout params; otherwise the
                // shimmer keeps its own margins.
                if (targetMargin != null && shimmerMargin != null) {
                    shimmerMargin.setMargins(
                        targetMargin.leftMargin,
                        targetMargin.topMargin,
                        targetMargin.rightMargin,
                        targetMargin.bottomMargin
                    )

                    if (shimmerLayout != null) {
                        shimmerLayout.setLayoutParams(shimmerMargin)
                    }
                }

                if (shimmerLayout != null) {
                    shimmerLayout.startShimmer()
                }

                if (shimmerImageView != null) {
                    shimmerImageView.visibility = View.VISIBLE
                }
                if (shimmerImageView != null) {
                    shimmerImageView.setImageDrawable(shimmerTarget.getDrawable())
                }
            } else {
                if (shimmerLayout != null) {
                    shimmerLayout.visibility = View.GONE
                }
                if (shimmerLayout != null) {
                    shimmerLayout.stopShimmer()
                }
                if (shimmerImageView != null) {
                    shimmerImageView.visibility = View.GONE
                }
            }
        }

        /**
         * Starts the spinner on the loading view from a new main-thread coroutine. imageState is
         * assigned only when the holder is bound at position 0, so any other holder passes
         * whatever it last got, or null if it never held that position.
         */
        fun startLoadingAnimation() {
            CoroutineScope(Dispatchers.Main).launch {
                val loadingView = loadingView
                loadingView?.setAnimationType(
                    imageState,
                    ItemLoadingView.AnimationType.SPINNER,
                    30f
                )
                loadingView?.start()
            }
        }
    }

    /**
     * Painting row for the finish-style layout. It adds border and spacer views that other layouts
     * lack, and each of them may be null.
     */
    class PaintingTaskFinishViewHolder(
        itemView: View, listener: PaintingItemListener?,
        viewStyle: Int,
    ) : PaintingTaskViewHolder(itemView, listener, viewStyle) {
        @JvmField
        val startBorderView: View?

        @JvmField
        val endBorderView: View?
        @JvmField
        val startSpaceView: View?
        @JvmField
        val endSpaceView: View?

        init {
            this.startBorderView = itemView.findViewById(R.id.iv_start_border)
            this.endBorderView = itemView.findViewById(R.id.iv_end_border)
            this.startSpaceView = itemView.findViewById(R.id.space_start)
            this.endSpaceView = itemView.findViewById(R.id.space_end)
        }
    }

    /**
     * Decides how many grid columns a row spans. The listed view types fill the whole row. So does
     * the last position when fullWidthHeader is set, fullWidthFooter is not, and
     * RemoteFlags.enableModule is on, and so does position 0 of a RankTaskAdapter that shows its
     * top rank. Everything else takes one column. Example with spanCount 2: a banner at viewType
     * 12 spans 2, and a normal painting at viewType 2 spans 1.
     */
    internal class PaintingSpanSizeLookup(
        private val adapter: PaintingTaskListAdapter, private val spanConfig: GridSpanConfig,
        private val fullWidthHeader: Boolean, private val layoutManager: GridLayoutManager,
        private val fullWidthFooter: Boolean,
    ) : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int): Int {
            val viewType = adapter.getItemViewType(position)
            if (viewType == 15 || viewType == 19 || viewType == 20 || viewType == 21 || viewType == 22 ||
                viewType == 23 || viewType == 24 || viewType == 26 || viewType == 27
            ) {
                return spanConfig.spanCount
            }
            if (fullWidthHeader && position == layoutManager.itemCount - 1 && !fullWidthFooter) {
                if (RemoteFlags.enableModule) {
                    return spanConfig.spanCount
                }
            }
            return if (adapter is RankTaskAdapter && adapter.showTopRank && position == 0) {
                spanConfig.spanCount
            } else {
                1
            }
        }
    }

    /**
     * Switches to override mode and shows originList minus any id in BlockedIdSet. When the
     * filtered list has the same nonzero size as the current one, rows are compared index by index
     * and only those that differ are notified. Any other size, including an empty list, rebuilds
     * every row with notifyDataSetChanged.
     */
    open fun updateItems(originList: List<PaintingTaskBrief>) {
        usePagedList = false
        val finalList: MutableList<PaintingTaskBrief> = ArrayList()
        for (task in originList) {
            if (BlockedIdSet.ids.contains(task.id)) continue
            finalList.add(task)
        }
        // If the size is the same, only the changed items are refreshed
        if (finalList.size == overrideItems.size && !finalList.isEmpty()) {
            val updateIndices: MutableList<Int> = ArrayList()

            var index = 0
            for (task in finalList) {
                // A row counts as changed if its brief differs, if its lastUpdateTime differs on
                // the newest version, if it is a UGC task, or if its local preview file's
                // modification time differs from the one recorded in fileModifiedTimes.
                if (task != overrideItems.get(index)) {
                    // data changed
                    updateIndices.add(index)
                } else {
                    if (DeviceFeatures.isNewestVersion()
                        && task.lastUpdateTime != overrideItems.get(index).lastUpdateTime
                    ) {
                        // data changed
                        updateIndices.add(index)
                    } else {
                        if (task.isUgc) {
                            updateIndices.add(index)
                        } else {
                            // The first time a task id is checked there is no recorded time, so
                            // the row counts as changed once and the time is stored. A missing
                            // preview path, or a file that does not exist, gives 0. Example:
                            // stored 0, then a preview file appears with time 5000, so the row
                            // changes and 5000 is stored.
                            try {
                                // the last modified time covers updated local resources
                                val previewPath = getPreviewImagePath(task)
                                var lastModified: Long = 0
                                if (previewPath != null) {
                                    val finish = File(previewPath)
                                    lastModified = finish.lastModified()
                                }
                                val old = fileModifiedTimes.get(task.id)
                                if (old == null || old != lastModified) {
                                    // file modified time updated
                                    fileModifiedTimes.put(task.id, lastModified)
                                    updateIndices.add(index)
                                }
                            } catch (e: SecurityException) {
                                FragmentUtils.logWarning("a93",
                                    "SecurityException " + e.message)
                                updateIndices.add(index)
                            }
                        }
                    }
                }
                index++
            }

            // The list is replaced before notifying, so rows that rebind read the new briefs
            // through getItem.
            overrideItems.clear()
            overrideItems.addAll(finalList)
            for (updateIndex in updateIndices) {
                this.notifyItemChanged(updateIndex)
            }
        } else {
            overrideItems.clear()
            overrideItems.addAll(finalList)
            notifyDataSetChanged()
        }
    }

    /**
     * The last seen preview file modification time for each task id. Only the equal-size path of
     * updateItems fills it.
     */
    val fileModifiedTimes: LinkedHashMap<String, Long> = LinkedHashMap()

    /**
     * Holder for a native ad row. autoLoad is off because onBindViewHolder starts the load itself.
     * In a staggered grid the row is set to span all columns.
     */
    class BannerViewHolder(context: Context, itemView: View) : RecyclerView.ViewHolder(
        itemView
    ) {
        val bannerView: NativeBannerView

        init {
            this.bannerView = itemView.findViewById(R.id.ad)

            bannerView.autoLoad = false

            val params = itemView.getLayoutParams()
            if (params != null && params is StaggeredGridLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
        }
    }

    /**
     * With a header, every observer, including the one RecyclerView registers for itself, is
     * wrapped in HeaderDataObserver before it is registered.
     */
    override fun registerAdapterDataObserver(observer: RecyclerView.AdapterDataObserver) {
        if (this.hasHeader) {
            super.registerAdapterDataObserver(HeaderDataObserver(observer))
        } else {
            super.registerAdapterDataObserver(observer)
        }
    }

    /**
     * In override mode the position indexes overrideItems directly, with no header offset. In
     * paged mode a header shifts positions down by one. Positions that the backing list rejects
     * with IndexOutOfBoundsException, such as the header or footer position, return null instead
     * of throwing.
     */
    public override fun getItem(position: Int): PaintingTaskBrief? {
        try {
            if (!usePagedList) {
                return overrideItems.get(position)
            } else if (this.hasHeader) {
                return super.getItem(position - 1)
            } else {
                return super.getItem(position)
            }
        } catch (e: IndexOutOfBoundsException) {
            return null
        }
    }

    /**
     * The checks run in order and the first match wins: header 1, footer 4, promotion 3, then task
     * type 3 gives 12 (ad banner), blind gives 13, task type 5 gives 17 and task type 6 gives 18
     * (app transfer rows), and anything else gives 2. Example: on a phone with layoutType 1, every
     * row that is not the header or footer is a promotion row, so its task type is never
     * consulted.
     */
    override fun getItemViewType(position: Int): Int {
        if (this.hasHeader && position == 0) {
            return 1
        }

        if (this.hasFooter && position == itemCount - 1) {
            return 4
        }

        // isPromoPosition may call getItem, which returns null at out-of-range positions. The
        // null-safe checks below then fall through to 2.
        val isPromotionItem = isPromoPosition(position)

        if (isPromotionItem) {
            return 3
        }

        if (getItem(position)?.taskType == 3) {
            return 12
        }
        if (getItem(position)?.isBlind == true) {
            return 13
        }

        if (getItem(position)?.taskType == 5) {
            return 17
        }
        if (getItem(position)?.taskType == 6) {
            return 18
        }

        return 2
    }

    /**
     * Answers from the view type, so it follows the same header, footer and promotion precedence
     * as getItemViewType.
     */
    fun isBannerOrTransferItem(position: Int): Boolean {
        val viewType = getItemViewType(position)
        return viewType == 12 || viewType == 17 || viewType == 18 || viewType == 28
    }

    /**
     * Subclass hooks that shape the layout choice in onCreateViewHolder. A customLayoutRes of 0
     * means none.
     */
    open val customLayoutRes: Int
        get() = 0

    open val isRecommendLayout: Boolean
        get() = false

    open val isHorizontalLayout: Boolean
        get() = false

    open val isFinishLayoutEnabled: Boolean
        get() = false

    /**
     * Holder for the footer row. Under the listed device checks its icon and text are hidden, yet
     * both still get click listeners. It spans all columns in a staggered grid.
     */
    class ExploreViewHolder(
        context: Context,
        itemView: View,
        listener: PaintingItemListener?,
    ) :
        RecyclerView.ViewHolder(itemView) {
        init {
            val iconView = itemView.findViewById<AppCompatImageView>(R.id.iv_icon)
            val textView = itemView.findViewById<AppCompatTextView>(R.id.tv_text)

            if (DeviceFeatures.isSpecialA() || DeviceFeatures.isSpecialB() || DeviceFeatures.isSpecialC() || DeviceFeatures.isSpecialD() || DeviceFeatures.isSpecialE() || DeviceFeatures.isSpecialF()
                || DeviceFeatures.isAltLayout() || DeviceFeatures.isSpecialG() || DeviceFeatures.isSpecialH()
            ) {
                iconView.visibility = View.GONE
                textView.visibility = View.GONE
            }

            iconView.setOnClickListener(ExploreIconClickListener(13, listener, context))
            textView.setOnClickListener(ExploreIconClickListener(18, listener, context))

            val params = itemView.getLayoutParams()
            if (params != null && params is StaggeredGridLayoutManager.LayoutParams) {
                params.isFullSpan = true
            }
        }
    }

    /**
     * Holder for app-transfer rows, viewTypes 17 and 18, with a preview image, a loading view and
     * a cancel button.
     */
    class TransferViewHolder(
        context: Context, itemView: View, listener: PaintingItemListener?,
    ) : RecyclerView.ViewHolder(itemView) {
        val loadingView: ItemLoadingView
        val previewView: AppCompatImageView
        val cancelView: AppCompatImageView

        @JvmField
        val listener: PaintingItemListener?

        init {
            this.listener = listener
            this.loadingView = itemView.findViewById(R.id.animation_view)
            this.previewView = itemView.findViewById(R.id.iv_preview)
            this.cancelView = itemView.findViewById(R.id.iv_cancel)
        }
    }

    /**
     * Rows shown while usePagedList is false. submitList empties it.
     */
    val overrideItems: ArrayList<PaintingTaskBrief> = ArrayList()
    /**
     * Chooses the row source for getItemCount and getItem: true reads the paged list, false reads
     * overrideItems.
     */
    var usePagedList = true

    /**
     * The first and last rows from the last range passed to updateVideoPreviewRange that have a
     * video preview and no local preview image. Both start empty, with a null index and brief.
     */
    var firstVideoRange: BriefCache<Int?, PaintingTaskBrief?> = BriefCache(null, null)
    var lastVideoRange: BriefCache<Int?, PaintingTaskBrief?> = BriefCache(null, null)

    /**
     * On tablet or horizontal layouts, a row is a promotion when its task type is 1, so promotions
     * can mix with normal rows. Otherwise layoutType 1 makes every position a promotion, and any
     * other layoutType makes none.
     */
    fun isPromoPosition(position: Int): Boolean {
        val isPromotionItem: Boolean
        if (this.isTabletLayout
            || this.isHorizontalLayout
        ) {
            val task = getItem(position)

            isPromotionItem = task?.taskType == 1
        } else {
            isPromotionItem = layoutType == 1
        }
        return isPromotionItem
    }

    /**
     * Open so a subclass can force one layout style. By default it is the cached device tablet
     * check.
     */
    open val isTabletLayout: Boolean
        get() = this.tabletLayout.value

    /**
     * Maps a view type to a layout and holder. layoutType 4 overrides everything and uses the
     * promotion item layout for any type. The header, footer, Halloween, banner and transfer types
     * get their own holders; any other type gets a painting holder whose layout is picked below.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (this.layoutType == 4) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_painting_task_brief_promotion_item, parent, false)
            return PaintingTaskViewHolder(itemView, getItemListener(), this.layoutType)
        }

        if (viewType == 1) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_gift_item, parent, false)
            return GiftViewHolder(context, itemView)
        }

        if (viewType == 11) {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.layout_halloween_iab_item, parent, false)
            return HalloweenViewHolder(context, itemView, getItemListener())
        }

        if (viewType == 4) {
            val itemView = LayoutInflater.from(context).inflate(R.layout.layout_explore_more, parent, false)
            return ExploreViewHolder(context, itemView, getItemListener())
        } else if (viewType == 12) {
            val layoutId = if (this.isRecommendLayout) R.layout.layout_recommend_list_ad_banner
            else R.layout.layout_category_list_ad_banner
            val itemView =
                LayoutInflater.from(context).inflate(layoutId, parent, false)
            val bannerHolder = BannerViewHolder(context, itemView)
            // Only a weak reference is kept, so this list does not keep banner holders alive.
            bannerHolders.add(WeakReference(bannerHolder))
            return bannerHolder
        } else if (viewType == 17) {
            val itemView =
                LayoutInflater.from(context).inflate(
                    R.layout.layout_category_list_transfer_item,
                    parent,
                    false
                )
            return TransferViewHolder(context, itemView, getItemListener())
        } else if (viewType == 18) {
            val itemView =
                LayoutInflater.from(context).inflate(
                    R.layout.layout_recommend_list_transfer_item,
                    parent,
                    false
                )
            return TransferViewHolder(context, itemView, getItemListener())
        }

        // Starts at the wallpaper layout, which stays for promotion rows that no branch below
        // replaces. Example: phone, not wallpaper, layoutType 0, columnCount 2, viewType 2 gives
        // item_margin. A phone with layoutType 1 makes every row viewType 3, the inner test fails,
        // and the wallpaper layout stays. A tablet with viewType 3 gets the staggered wallpaper
        // layout.
        var layoutId = R.layout.layout_painting_task_brief_wallpaper_item

        if (this.wallpaperMode) {
            if (!this.isTabletLayout) {
                layoutId = R.layout.layout_painting_task_brief_item_margin
            } else if (viewType != 3) {
                layoutId = R.layout.layout_painting_task_brief_staggered_item_margin
            } else {
                layoutId = R.layout.layout_painting_task_brief_staggered_wallpaper_item
            }
        } else if (!this.isTabletLayout || viewType != 3) {
            // Promotion items keep the wallpaper layout
            if ((this.isTabletLayout || layoutType != 1) && (!isHorizontalLayout || viewType != 3)) {
                if (columnCount == 2 && !this.isTabletLayout) {
                    layoutId = R.layout.layout_painting_task_brief_item_margin
                } else if (this.isTabletLayout) {
                    layoutId = R.layout.layout_painting_task_brief_staggered_item_margin
                } else if (this.customLayoutRes != 0) {
                    layoutId = this.customLayoutRes
                } else {
                    layoutId = R.layout.layout_painting_task_brief_item_margin
                }
            }
        } else {
            layoutId = R.layout.layout_painting_task_brief_staggered_wallpaper_item
        }
        val itemView = LayoutInflater.from(context).inflate(layoutId, parent, false)
        // The viewStyle handed to the holder: 1 for promotion rows, 0 otherwise.
        val staggeredItem = if (viewType == 3) 1 else 0

        val ITEM_XML_NAME = "layoutName"
        // Logs the chosen layout's resource entry name under the page tag.
        FragmentUtils.logInfo(TAG_PAGE, ITEM_XML_NAME + "==" + context.getResources().getResourceEntryName(layoutId))

        // When the finish layout applies, the itemView inflated above is not used; the finish
        // layout is inflated instead, with the same viewStyle.
        if (this.isFinishLayoutEnabled && DeviceFeatures.shouldShowNewLayout()) {
            val finishItemView =
                WindowHelper.inflateView(
                    context,
                    R.layout.layout_painting_task_finish_brief_item_margin,
                    parent, false, "from(context).inflate(R.\u2026em_margin, parent, false)"
                )
            return PaintingTaskFinishViewHolder(finishItemView, getItemListener(), staggeredItem)
        }

        return PaintingTaskViewHolder(
            itemView,
            getItemListener(), staggeredItem
        )
    }

    /**
     * After the base class takes the new list, a TaskDataSource's liveState is observed with a
     * TaskObserver. This happens only when a lifecycle owner was given and its state is no longer
     * INITIALIZED. Each list change adds a new observer on the new source.
     */
    override fun onCurrentListChanged(
        currentList: PagedList<PaintingTaskBrief>?,
    ) {
        super.onCurrentListChanged(currentList)
        var taskDataSource: TaskDataSource? = null
        if (currentList?.getDataSource() is TaskDataSource) {
            taskDataSource = currentList.getDataSource() as TaskDataSource
        }

        if (taskDataSource != null) {
            val state = taskDataSource.liveState
            if (this.lifecycleOwner != null && this.lifecycleOwner.getLifecycle()
                    .getCurrentState() != Lifecycle.State.INITIALIZED
            ) {
                state.observe(this.lifecycleOwner, TaskObserver(this, 9))
            }
        }
    }

    /**
     * Every branch builds GridItemDecoration with 2 and 0 and varies only the spacing. Tablets
     * with the alternate layout get 3 dp and other tablets 5 dp, both converted with
     * DimenUtils.dpToPx and rounded; phones get the half-margin dimension.
     */
    fun createItemDecoration(resources: Resources): GridItemDecoration {
        if (this.isTabletLayout) {
            if (DeviceFeatures.isAltLayout()) {
                return GridItemDecoration(
                    2,
                    0,
                    Math.round(DimenUtils.dpToPx(3f))
                )
            } else {
                val itemSpace = Math.round(DimenUtils.dpToPx(5f))
                return GridItemDecoration(2, 0, itemSpace)
            }
        } else {
            val decorationSize = resources.getDimensionPixelSize(R.dimen.task_brief_item_horizontal_half_margin)
            return GridItemDecoration(2, 0, decorationSize)
        }
    }

    /**
     * Returns the local preview file path when it exists, otherwise the contour image path when
     * that exists, otherwise null. bindCommonItem and the video preview code treat null as having
     * no local image.
     */
    fun getPreviewImagePath(item: PaintingTaskBrief): String? {
        val companion = PaintingTask
        val previewImagePath = companion.getPreviewPath(context, item.id)
        val contourImagePath = companion.getContourImagePath(context, item.id)

        var previewPath: String? = null
        if (!TextUtils.isEmpty(previewImagePath) && FileUtils.exists(previewImagePath)) {
            previewPath = previewImagePath
        } else if (!TextUtils.isEmpty(contourImagePath) && FileUtils.exists(
                contourImagePath
            )
        ) {
            previewPath = contourImagePath
        }
        return previewPath
    }

    /**
     * Tracks which visible rows need a live video preview. Within start..end inclusive, it finds
     * the first and last briefs that have a video preview and no local image, then refreshes only
     * rows entering or leaving those two slots. Example: stored first 2 and last 5; new first 3
     * and last 5. Row 2 leaves and is refreshed, row 3 enters and is refreshed, row 5 is left
     * alone, and 3 and 5 are stored. The whole method is skipped on low-end devices.
     */
    fun updateVideoPreviewRange(start: Int, end: Int) {
        if (PaintingApplication.isLowDevice) {
            return
        }

        val items = ArrayList<BriefCache<Int, PaintingTaskBrief>>()
        // Positions where getItem returns null, such as those past the end of the list, are left
        // out.
        for (i in start..end) {
            val item = getItem(i)
            if (item != null) {
                items.add(BriefCache(i, item))
            }
        }
        val newFirst = items.firstOrNull { item: BriefCache<Int, PaintingTaskBrief> ->
            item.brief.hasVideoPreview()
                    && getPreviewImagePath(
                item.brief
            ) == null
        }
        val newLast = items.lastOrNull { item: BriefCache<Int, PaintingTaskBrief> ->
            item.brief.hasVideoPreview()
                    && getPreviewImagePath(
                item.brief
            ) == null
        }
        // For single item, only refresh one time, no need to refresh it twice.
        var newLast2: BriefCache<Int, PaintingTaskBrief>? = newLast
        if (newFirst == newLast2) {
            newLast2 = null
        }

        // Only when the range changed between last time, the RecycleView will refresh them
        if (firstVideoRange.index != newFirst?.index && firstVideoRange.index != newLast2?.index) {
            refreshVideoPreview(firstVideoRange.brief, firstVideoRange.index)
        }

        if (lastVideoRange.index != newFirst?.index && lastVideoRange.index != newLast2?.index) {
            refreshVideoPreview(lastVideoRange.brief, lastVideoRange.index)
        }

        // Items newly in range are refreshed manually
        if (firstVideoRange.index != newFirst?.index && lastVideoRange.index != newFirst?.index) {
            refreshVideoPreview(newFirst?.brief, newFirst?.index)
        }
        if (firstVideoRange.index != newLast2?.index && lastVideoRange.index != newLast2?.index) {
            refreshVideoPreview(newLast2?.brief, newLast2?.index)
        }

        // Stored after the refreshes, so the next call compares against this range.
        firstVideoRange = BriefCache(newFirst?.index, newFirst?.brief)
        lastVideoRange = BriefCache(newLast2?.index, newLast2?.brief)
    }

    /**
     * Notifies only when the brief still has a video preview and no local image, so a row that has
     * since gained a local preview is not rebound. A null brief or a null position is ignored.
     */
    fun refreshVideoPreview(item: PaintingTaskBrief?, position: Int?) {
        if (item != null && position != null) {
            if (item.hasVideoPreview() && getPreviewImagePath(
                    item
                ) == null
            ) {
                this.notifyItemChanged(position)
            }
        }
    }


    /**
     * The override list is emptied and paged mode restored after the base class takes the new
     * list, so getItemCount switches to the paged count. Leaving override mode first shows the
     * paged rows again in full, so the base class's changes apply to the rows on screen.
     */
    override fun submitList(pagedList: PagedList<PaintingTaskBrief>?) {
        if (!usePagedList) {
            usePagedList = true
            notifyDataSetChanged()
        }
        super.submitList(pagedList)
        overrideItems.clear()
        usePagedList = true
    }

    /**
     * Shared by every holder bound at position 0. Each such bind emits false into it from a
     * main-thread coroutine.
     */
    var imageStateFlow: MutableStateFlow<Boolean> = FragmentUtils.createStateFlow(false)

    /**
     * True once the paged differ holds a list. Override mode does not count.
     */
    fun hasSubmittedList() = currentList != null

    /**
     * Rebinds every row because any row's price and video label can depend on the unlock list.
     */
    fun setUnlockTasks(unlockTasks: List<UnlockTaskInfo>) {
        this.unlockTasks = unlockTasks
        this.notifyDataSetChanged()
    }

    /**
     * Bound rows post PostShowProgress only while this is 0.
     */
    var hasPosted = 0
    /**
     * Positions that bindCommonItem started a local or blind preview for, also handed to the
     * preview runnables. The press effect in onBindViewHolder fires only for positions in this
     * set.
     */
    var animatedPositions: LinkedHashSet<Int> = LinkedHashSet()
    /**
     * Binding depends on the holder class. Painting rows get common binding plus listeners,
     * Halloween rows get their price, banner rows reload or tear down the ad, and transfer rows
     * load their image and log an entry event. Other holders, such as the header, bind nothing.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is PaintingTaskViewHolder) {
            // A null brief, such as at a position past the end, leaves the recycled holder showing
            // its old content.
            val task = getItem(position)
            if (task == null) {
                return
            }

            task.let {
                // Resets the shared image state to false and attaches it before bindCommonItem
                // runs, because its loading animation reads holder.imageState.
                if (position == 0) {
                    CoroutineScope(Dispatchers.Main).launch {
                        imageStateFlow.emit(false)
                    }
                    holder.imageState = imageStateFlow
                }
                this.bindCommonItem(holder, position)
                // The count shown is the brief's block value. It appears only when remote config
                // allows unlimited props and the local preference prefIsUnlimitedPropsCount is
                // still false.
                if (RemoteFlags.enableNewEventTab) {
                    val propsCount = it.block
                    val sp =
                        holder.itemView.context.applicationContext.getSharedPreferences("misc_prefs", Context.MODE_PRIVATE)
                    if (!sp.getBoolean("prefIsUnlimitedPropsCount", false)
                        && FirebaseRemoteConfigManager.getInstance(
                            PaintingApplication.appContext!!
                        ).isUnlimitedProps()
                    ) {
                        holder.propsCountView?.visibility = View.VISIBLE
                        holder.propsCountView?.text = propsCount.toString()
                    } else {
                        holder.propsCountView?.visibility = View.GONE
                    }
                }

                // Daily task holders get no click or long-click listeners from this method.
                if (holder !is DailyTaskAdapter.TodayViewHolder && holder !is DailyTaskAdapter.MonthViewHolder) {
                    // The listeners capture the position and brief of this bind, so they refer to
                    // this row until it is bound again.
                    holder.itemView.setOnClickListener(ItemClickListener(position, holder, it, this))
                    holder.itemView.setOnLongClickListener(ItemLongClickListener(position, holder, it, this))
                }

                if (hasPosted == 0) {
                    holder.itemView.post(PostShowProgress(27, this, holder))
                }
                // The early returns leave onBindViewHolder, so in compact mode, or for a
                // PromoTaskAdapter that does not show its rank, this row's impression below is not
                // logged.
                if (showCollectControls && staticMode) {
                    if (DeviceFeatures.isCompactMode()) {
                        return
                    }
                    if (this is PromoTaskAdapter && !this.showPromoRank) {
                        return
                    }
                    // On touch down, shrinks the row from 1 to 0.9 on both axes around its centre
                    // over 300 ms. This happens only for positions in animatedPositions whose task
                    // is enabled. Returning false lets click and long-click handling continue.
                    holder.itemView.setOnTouchListener(object : View.OnTouchListener {
                        @SuppressLint("ClickableViewAccessibility")
                        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                            if (!animatedPositions.contains(holder.bindingAdapterPosition)) {
                                return false
                            }

                            if (!task.isEnable) {
                                return false
                            }

                            if (v != null && event != null && event.action == MotionEvent.ACTION_DOWN) {
                                val scaleAnimation = ScaleAnimation(
                                    1f,
                                    0.9f,
                                    1f,
                                    0.9f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f,
                                    Animation.RELATIVE_TO_SELF,
                                    0.5f
                                )
                                scaleAnimation.setDuration(300)
                                v.startAnimation(scaleAnimation)
                            }
                            return false
                        }
                    })
                    holder.itemView.setOnLongClickListener(ItemLongClickListener(position, holder, it, this))
                }
                // Impressions are logged on every bind, so a row scrolled back into view counts
                // again.
                if (!this.wallpaperMode) {
                    Analytics.logTaskImpression(it.id)
                }
            }
        } else if (holder is HalloweenViewHolder) {
            val text = this.footerText
            if (text != null) {
                holder.priceView.text = text
            }
        } else if (holder is BannerViewHolder) {
            val bannerView = holder.bannerView
            // Each bind clears the old ad views and starts a fresh load with the application
            // context. With ads off, the banner is hidden and its native ad is destroyed and
            // dropped.
            if (AdManager.isAdEnabled) {
                bannerView.adContainer?.removeAllViews()
                bannerView.loadingView?.visibility = View.VISIBLE
                bannerView.loadAd(bannerView.context.applicationContext)
            } else {
                bannerView.visibility = View.GONE
                bannerView.adContainer?.removeAllViews()
                bannerView.nativeAd?.destroy()
                bannerView.nativeAd = null
            }
        } else if (holder is TransferViewHolder) {
            val task = getItem(position)
            if (task == null) {
                return
            }

            task.let {
                val viewHolder = holder
                val transferImg = it.transferImg
                val transferUrl = it.transferUrl
                if (transferImg != null) {
                    // The width is read at bind time and used as the override width; a view that
                    // has not been laid out yet reports 0.
                    val width = viewHolder.previewView.getWidth()
                    // A dead context skips both the image and the cancel button
                    if (!FragmentUtils.isAlive(viewHolder.previewView.context)) {
                        return@let
                    }
                    ImageLoader.load(viewHolder.previewView, transferImg)
                        .addListener(TransferImageRequestListener(viewHolder))
                        .override(width, 0)
                        .into(viewHolder.previewView)
                }
                if (transferUrl != null) {
                    viewHolder.cancelView.setOnClickListener(TransferUrlClickListener(23, transferUrl, viewHolder))
                }
            }
            // The click listener and the analytics below still run when the image was skipped,
            // since return@let leaves only the let block.
            holder.itemView.setOnClickListener(TransferItemClickListener(position, this, task, 2))
            // viewType 17 logs the entrance with type category and viewType 18 with type tag, each
            // with the transfer URL as app.
            if (getItemViewType(position) == 17) {
                val bundle = BundleFactory.bundleOf("type", "category")
                bundle.putString("app", task.transferUrl)
                Analytics.logEvent(
                    bundle,
                    "AppTransfer_Entrance_onCreate"
                )
            } else if (getItemViewType(position) == 18) {
                val bundle = BundleFactory.bundleOf("type", "tag")
                bundle.putString("app", task.transferUrl)
                Analytics.logEvent(
                    bundle,
                    "AppTransfer_Entrance_onCreate"
                )
            }
        }
    }

    /**
     * Weak references to the banner holders created by onCreateViewHolder.
     */
    var bannerHolders: ArrayList<WeakReference<BannerViewHolder>> = ArrayList()
    /**
     * Builds a separate copy of the row at position. A new holder for that view type is created in
     * the old row's parent without being attached, given common binding, and its container margins
     * are set to 0 so the copy has no spacing. Returns null when the old row has no ViewGroup
     * parent.
     */
    fun createDetachedView(oldItem: RecyclerView.ViewHolder, position: Int): View? {
        val parentGroup = oldItem.itemView.parent as? ViewGroup ?: return null
        val holder = onCreateViewHolder(parentGroup, getItemViewType(position))
        bindCommonItem(holder, position)
        if (holder is PaintingTaskViewHolder) {
            val lp = holder.containerView?.layoutParams
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = 0
                lp.bottomMargin = 0
                lp.marginStart = 0
                lp.marginEnd = 0
            }
            holder.containerView?.layoutParams = lp
            holder.containerView?.requestLayout()
        }
        return holder.itemView
    }

    /**
     * Binds what every painting row shows and is shared by onBindViewHolder and
     * createDetachedView. Other holder types and null briefs are ignored. With layoutType 4 only
     * the finished preview is loaded. Otherwise it sets the NEW and music labels, border, preview
     * image, progress and tag, collect icon, diamond price, video label and badge, in that order.
     */
    open fun bindCommonItem(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val task = getItem(position)
        if (task == null) {
            return
        }

        task.let {
            if (viewHolder is PaintingTaskViewHolder) {
                if (this.layoutType == 4) {
                    // An empty URI is passed when the brief has no finished preview.
                    viewHolder.loadPreview(it.previewFinish ?: "", animatedPositions)
                } else {
                    viewHolder.currentTask = it
                    val previewImagePath = getPreviewImagePath(it)
                    if (showTags) {
                        // Show NEW tag if any
                        val isNew = it.isNew
                        // New tasks get a shimmer over the NEW label, and toggleShimmer copies the
                        // label's current drawable for it.
                        if (viewHolder.newLabelView != null) {
                            if (isNew) {
                                viewHolder.toggleShimmer(
                                    viewHolder.newTagShimmerView,
                                    viewHolder.newShimmerLayout,
                                    viewHolder.newLabelView,
                                    true
                                )
                            }

                            viewHolder.newLabelView.visibility =
                                if (isNew) View.VISIBLE else View.GONE
                        }

                        // show music tag if any
                        val hasMusic = it.music != null
                        if (viewHolder.musicView != null) {
                            viewHolder.musicView.visibility =
                                if (hasMusic) View.VISIBLE else View.GONE
                        }
                    } else {
                        // Just hide them
                        if (viewHolder.newLabelView != null) {
                            viewHolder.newLabelView.visibility = View.GONE
                        }

                        if (viewHolder.musicView != null) {
                            viewHolder.musicView.visibility = View.GONE
                        }
                    }

                    // The border view is resolved by name once per holder, since not every layout
                    // has one; getIdentifier returns 0 when the id is missing. With showBorder
                    // false, the border is left as it was.
                    if (showBorder) {
                        if (viewHolder.borderView == null) {
                            val resources = PaintingApplication.appContext!!.resources
                            val resId = resources
                                .getIdentifier(
                                    "border_img", "id",
                                    PaintingApplication.appContext!!.packageName
                                )
                            if (resId != 0) {
                                viewHolder.borderView = viewHolder.itemView.findViewById(resId)
                            }
                        }
                        viewHolder.borderView?.setBackgroundResource(R.drawable.default_painting_card_border)
                    }

                    // Finished tasks show previewFinish or the remote preview. Unfinished tasks
                    // with a local file load it through LocalPreview, flagged when processing.
                    // Without a local file, blind tasks show a fixed image and the rest load the
                    // remote preview, and either kind may also get a GIF preview on capable
                    // devices.
                    if (it.executeStatus === ExecuteStatus.Done) {
                        viewHolder.loadPreview(
                            it.previewFinish ?: it.getPreview(
                                useFullPreview,
                                !isPromoPosition(position)
                            ),
                            animatedPositions
                        )
                    } else {
                        if (previewImagePath != null) {
                            val processing = it.executeStatus === ExecuteStatus.Processing
                            viewHolder.previewView.setImageResource(android.R.color.transparent)
                            if (viewHolder.loadingView != null) {
                                viewHolder.loadingView.visibility = View.VISIBLE
                            }

                            if (FragmentUtils.isAlive(viewHolder.previewView.context)) {
                                viewHolder.previewView.post(
                                    LocalPreview
                                        (viewHolder, previewImagePath, processing)
                                )
                            }
                            viewHolder.startLoadingAnimation()
                            // Marking the position turns on the press effect for it in
                            // onBindViewHolder.
                            animatedPositions.add(position)
                        } else {
                            if (it.isBlind) {
                                viewHolder.previewView.setImageResource(R.drawable.img_blind_preview)
                                if (viewHolder.loadingView != null) {
                                    viewHolder.loadingView.visibility = View.GONE
                                }
                                viewHolder.startLoadingAnimation()
                                animatedPositions.add(position)
                            } else {
                                viewHolder.loadPreview(
                                    it.getPreview(
                                        useFullPreview,
                                        !isPromoPosition(position)
                                    ), animatedPositions
                                )
                            }

                            if (!PaintingApplication.isLowDevice && it.gifPreview != null) {
                                val gifPreview = it.gifPreview
                                if (FragmentUtils.isAlive(viewHolder.previewView.context) && gifPreview != null) {
                                    viewHolder.previewView.post(
                                        GifPreview(
                                            viewHolder,
                                            gifPreview,
                                            13,
                                            animatedPositions
                                        )
                                    )
                                }
                            }
                        }
                    }

                    // Setup animation
                    val animGif = PaintingTask.getAnimGif(context, task.id)
                    // A finished task with a local animation GIF gets it posted after the static
                    // preview load above.
                    if (task.executeStatus === ExecuteStatus.Done && FileUtils.exists(animGif)) {
                        if (FragmentUtils.isAlive(viewHolder.previewView.context)) {
                            viewHolder.previewView.post(AnimGifPreview(4, viewHolder, animGif))
                        }
                    }

                    /**************  Tags and texts  */
                    if (task.executeStatus === ExecuteStatus.Done) {
                        // Finished tasks report 100 and in-progress tasks their percentage, both
                        // with no tag. Untouched tasks report 0 and are the only ones that can get
                        // a tag.
                        viewHolder.updateProgress(
                            100,
                            task.jigsawPiecesResId,
                            task.jigsawIsRotate
                        )
                        viewHolder.setTagIcon(0, 0, false)
                    } else if (task.executeStatus === ExecuteStatus.Processing) {
                        viewHolder.updateProgress(
                            task.percentage,
                            task.jigsawPiecesResId,
                            task.jigsawIsRotate
                        )
                        viewHolder.setTagIcon(0, 0, false)
                    } else {
                        viewHolder.updateProgress(0, task.jigsawPiecesResId, task.jigsawIsRotate)

                        // Top-rank badges replace every other tag for positions 0 to 2.
                        if (showTopRankTags && position < 3) {
                            viewHolder.setTagIcon(
                                when (position) {
                                    0 -> R.drawable.tag_top1
                                    1 -> R.drawable.tag_top2
                                    2 -> R.drawable.tag_top3
                                    else -> 0
                                }, 0, false
                            )
                        } else {
                            if (showTags) {
                                // dailyTag values 1, 2 and 4 all show the daily tag, and 3 shows
                                // the VIP tag. Any other value falls back to subScript.
                                when (task.dailyTag) {
                                    1 -> {
                                        viewHolder.setTagIcon(R.drawable.tag_daily, 0, false)
                                    }

                                    2 -> {
                                        viewHolder.setTagIcon(R.drawable.tag_daily, 0, false)
                                    }

                                    3 -> {
                                        viewHolder.setTagIcon(R.drawable.tag_vip, 0, false)
                                    }

                                    4 -> {
                                        viewHolder.setTagIcon(R.drawable.tag_daily, 0, false)
                                    }

                                    else -> {
                                        // Compact mode shows only the NEW tag, and only for
                                        // subScript -1.
                                        if (DeviceFeatures.isCompactMode()) {
                                            if (task.subScript == -1) {
                                                viewHolder.setTagIcon(
                                                    R.drawable.tag_new,
                                                    0,
                                                    false
                                                )
                                            } else {
                                                viewHolder.setTagIcon(0, 0, false)
                                            }
                                        } else {
                                            when (task.subScript) {
                                                -1 -> {
                                                    // The NEW tag gets 4 dp of padding, rounded, only
                                                    // under experiment A or B in a non-wallpaper list
                                                    // that is neither layoutType 1 nor two columns. It
                                                    // is the only tag that shimmers. Example: experiment
                                                    // A, layoutType 0, columnCount 3 gives 4 dp;
                                                    // columnCount 2 gives 0.
                                                    val padding =
                                                        if ((DeviceFeatures.isExperimentA() || DeviceFeatures.isExperimentB()) &&
                                                            !wallpaperMode && layoutType != 1 && (columnCount != 2 || wallpaperMode)
                                                        ) DimenUtils.dpToPx(4f) else 0f
                                                    viewHolder.setTagIcon(
                                                        R.drawable.tag_new,
                                                        Math.round(padding), true
                                                    )
                                                }

                                                2 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_hot, 0, false)
                                                }

                                                3 -> {
                                                    // The special tag is hidden on tablets, foldables
                                                    // and wide screens.
                                                    viewHolder.setTagIcon(
                                                        if (!DeviceUtils.isTablet(context) && !DeviceFeatures.isFoldable() && !DeviceFeatures.isWide()) R.drawable.tag_special else 0,
                                                        0,
                                                        false
                                                    )
                                                }

                                                5 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_featured, 0, false)
                                                }

                                                6 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_vip, 0, false)
                                                }

                                                7 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_gift, 0, false)
                                                }

                                                9 -> {
                                                    viewHolder.setTagIcon(
                                                        R.drawable.tag_animated,
                                                        0,
                                                        false
                                                    )
                                                }

                                                10 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_blend, 0, false)
                                                }

                                                11 -> {
                                                    viewHolder.setTagIcon(R.drawable.tag_mystery, 0, false)
                                                }

                                                // AUDIO is -8. The music mark shows only while
                                                // MusicFlags.isPlaying() is true, read at bind time.
                                                AUDIO -> {
                                                    viewHolder.setTagIcon(
                                                        if (MusicFlags.isPlaying()) R.drawable.img_mark_music else 0,
                                                        0,
                                                        false
                                                    )
                                                }

                                                else -> {
                                                    viewHolder.setTagIcon(0, 0, false)
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                viewHolder.setTagIcon(0, 0, false)
                            }
                        }
                    }

                    // Runs only in non-static mode. The collect icon shows for unfinished tasks
                    // when the remote flag is on and either the device is not in compact mode or
                    // the list is a two-column non-wallpaper one. Its image follows isCollect,
                    // where 0 means not collected, and touches go to a Collect listener built with
                    // the column count.
                    if (showCollectControls && !staticMode) {
                        val columns = columnCount
                        val isTwoColumnList = columns == 2 && !wallpaperMode
                        if (RemoteFlags.enableCollect && (!DeviceFeatures.isCompactMode() || isTwoColumnList) && task.executeStatus !== ExecuteStatus.Done) {
                            if (viewHolder.collectView != null) {
                                viewHolder.collectView.visibility = View.VISIBLE
                            }
                            if (task.isCollect == 0) {
                                if (viewHolder.collectView != null) {
                                    viewHolder.collectView.setImageResource(R.drawable.ic_collect_inactivated)
                                }
                            } else {
                                if (viewHolder.collectView != null) {
                                    viewHolder.collectView.setImageResource(R.drawable.ic_collect_activated)
                                }
                            }
                            viewHolder.collectView?.setOnTouchListener(
                                Collect(viewHolder, task, columns)
                            )
                        } else {
                            if (viewHolder.collectView != null) {
                                viewHolder.collectView.visibility = View.GONE
                            }
                        }
                    }

                    val hasHeader = this.hasHeader
                    // The fb label is shown on every painting row of an adapter that has a header.
                    if (viewHolder.fbLabelView != null) {
                        viewHolder.fbLabelView.visibility = if (hasHeader) View.VISIBLE else View.GONE
                    }

                    // The unlock list is searched by task id on every bind. An empty or missing
                    // list means nothing is unlocked.
                    val unlockTasks = this.unlockTasks
                    val isFind: Boolean
                    if (unlockTasks == null || unlockTasks.isEmpty()) {
                        isFind = false
                    } else {
                        isFind = unlockTasks.any { unlockTaskInfo: UnlockTaskInfo ->
                            unlockTaskInfo.taskId == task.id
                        }
                    }

                    // Only untouched, locked tasks outside wallpaper mode show a price, and
                    // Halloween-filtered tasks in halloweenMode show none. Integer division rounds
                    // a halved price down: with an active discount, 25 diamonds shows 12 and 30
                    // shows 15.
                    if (!isFind && !wallpaperMode && task.executeStatus === ExecuteStatus.None) {
                        val isHalloween = halloweenMode && task.isCertainTask(HALLOWEEN_TASK_FILTER)

                        if (!isHalloween) {
                            val diamondPrice = if (discountEnabled && isDiscountActive) task.diamondPrice / 2 else task.diamondPrice
                            viewHolder
                                .setDiamondCount(diamondPrice)
                        } else {
                            viewHolder.setDiamondCount(0)
                        }
                    } else {
                        viewHolder.setDiamondCount(0)
                    }

                    // The label is hidden when the task is unlocked, a discount is on, the adapter
                    // suppresses labels, or the brief does not ask for one. setVideoAdVisible
                    // still hides it while a price shows.
                    if (RemoteFlags.showVideoAdLabel) {
                        viewHolder
                            .setVideoAdVisible(
                                !(isFind || discountEnabled || videoLabelSuppressed ||
                                        !it.showVideoLabel)
                            )
                    }

                    // The badge loads from its URL with Glide only while the context is alive. A
                    // missing URL or a dead context hides it.
                    if (RemoteFlags.enableBadgeQuest) {
                        val badgeUrl = it.badgeUrl

                        if (badgeUrl != null && FragmentUtils.isAlive(viewHolder.itemView.context)) {
                            if (viewHolder.badgeQuestView != null) {
                                viewHolder.badgeQuestView.setVisibility(View.VISIBLE)
                                if (FragmentUtils.isAlive(viewHolder.itemView.context)) {
                                    Glide.with(viewHolder.itemView.context).load(badgeUrl)
                                        .into(viewHolder.badgeQuestView)
                                }
                            }
                        } else {
                            if (viewHolder.badgeQuestView != null) {
                                viewHolder.badgeQuestView.setVisibility(View.GONE)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Subclasses switch discounts on here; discountEnabled halves prices only when this is true.
     */
    open val isDiscountActive: Boolean
        get() = false

    companion object {
        /**
         * TAG_PAGE is the log tag for layout logging, AUDIO is the subScript value for the music
         * tag, and HALLOWEEN_TASK_FILTER is passed to isCertainTask.
         */
        private const val TAG_PAGE: String = "a93"
        private const val AUDIO = -8
        private const val HALLOWEEN_TASK_FILTER: String = "Halloween"

        /**
         * Used by the paged differ: identity comes from isSame, and content equality comes from
         * equals.
         */
        val DIFF_CALLBACK: DiffUtil.ItemCallback<PaintingTaskBrief> =
            object : DiffUtil.ItemCallback<PaintingTaskBrief>() {
                override fun areItemsTheSame(
                    oldItem: PaintingTaskBrief,
                    newItem: PaintingTaskBrief,
                ): Boolean {
                    return oldItem.isSame(newItem)
                }

                override fun areContentsTheSame(
                    oldItem: PaintingTaskBrief,
                    newItem: PaintingTaskBrief,
                ): Boolean {
                    // UGC, Halloween and badge tasks are always treated as changed
                    if ((newItem.isUgc
                                || newItem.isCertainTask(HALLOWEEN_TASK_FILTER)) || newItem.badgeUrl != null
                    ) {
                        // Returning false makes the differ report these rows as changed on every
                        // new list, so they rebind even when they are equal.
                        return false
                    }
                    return oldItem == newItem
                }
            }
    }
}
