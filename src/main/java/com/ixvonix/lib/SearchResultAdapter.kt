/*
 * Drives a search screen's grid: one adapter switches among several layout states, each a fixed
 * run of header rows (titles, recent-query chips, hot-word chips) followed by painting task tiles.
 * Callers push data through updateResults, which refills the matched and related task lists, picks
 * a state with updateState and rebinds everything. The position-to-view-type mapping
 * (getItemViewType), the row count (getItemCount) and the position-to-task lookup (getTaskAt) all
 * read currentState and the two lists, so they must change together. Task tiles load a local
 * preview file when one exists, otherwise a remote preview, and record which positions are ready
 * in visiblePositions.
 */
package com.ixvonix.lib

import android.annotation.SuppressLint
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.norsalix.art.PaintingApplication
import com.norsalix.art.activity.SearchActivity
import com.norsalix.art.database.entity.UnlockTaskInfo
import com.norsalix.art.model.ExecuteStatus
import com.norsalix.art.model.HotWord
import com.norsalix.art.model.PaintingTask
import com.norsalix.art.model.PaintingTaskBrief
import com.norsalix.art.view.ItemLoadingView
import com.norsalix.art.view.MultipleTextViewGroup

class SearchResultAdapter(
    val context: Context,
    recentSearchList: ArrayList<String>,
    listener: SearchActivity.SearchTaskListener,
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Layout states; the argument is the number of header rows before the task items.
    companion object {
        val STATE_BLANK = SearchState(1)
        val STATE_HOT = SearchState(2)
        val STATE_RESULTS_ONLY = SearchState(3)
        val STATE_RECENT = SearchState(4)
        val STATE_RESULTS_MIXED = SearchState(5)
        val STATE_QUERY_LIST = SearchState(1)
        val STATE_RECOMMEND_MIXED = SearchState(2)
        val STATE_SEARCH_RESULT = SearchState(2)
    }

    /**
     * Callbacks the view holders and click listeners use to report user actions back to the
     * hosting screen.
     */
    interface SearchListener {
        fun onSearchFocusChanged(hasFocus: Boolean, first: View, second: View)

        fun onQuerySelected(query: String)

        fun onClearHistory()

        fun onRefreshHot()

        fun onTaskClick(brief: PaintingTaskBrief)

        fun onTaskLongClick(brief: PaintingTaskBrief, query: String)

        fun onTaskPreviewReady(
            matchColorIdx: IntArray,
            brief: PaintingTaskBrief, thumb: Bitmap, fromCache: Boolean
        )
    }

    /**
     * Fixed switches. With touchEnabled and longPressEnabled both true, task tiles get the press
     * animation and long-click handler, and the collect icon stays hidden.
     */
    val useLargePreview = true
    val showTags = true
    val touchEnabled = true
    val longPressEnabled = true

    /**
     * Tasks already unlocked; a task whose id appears here shows no diamond price and no video-ad
     * label.
     */
    var unlockTasks: List<UnlockTaskInfo>? = null
    var currentState = STATE_RECENT
    /**
     * Either flag being true suppresses the video-ad label on every tile.
     */
    var showVideoLabelEnabled = false
    var hasPendingSearch = false
    var listener: SearchListener = listener
    var searchText: String = ""
    /**
     * matchedTasks holds hits for the current query; relatedTasks holds recommendations, shown
     * with or without a query depending on the state.
     */
    val matchedTasks = ArrayList<PaintingTaskBrief>()
    val relatedTasks = ArrayList<PaintingTaskBrief>()
    val recentQueries = ArrayList<String>()
    val hotWords = ArrayList<HotWord>()
    /**
     * Adapter positions whose preview is shown; bindTask adds to it directly or through the
     * preview load tasks, and the press animation runs only for positions in it.
     */
    var visiblePositions = LinkedHashSet<Int>()

    /**
     * Hot words come from the live value when present, else the defaults; with no recent queries
     * there is nothing for the recent header rows to show, so the state starts at STATE_HOT.
     */
    init {
        this.recentQueries.addAll(recentSearchList)
        this.hotWords.addAll(HotWordStore.hotWordsLiveData.value ?: HotWordStore.defaultHotWords)
        if (recentQueries.isEmpty()) {
            currentState = STATE_HOT
        }
    }

    /**
     * For a task with a video preview but no local preview or contour file yet, the row is rebound
     * so bindTask can try again; null arguments or a found file leave the row alone.
     */
    fun refreshTaskItem(paintingTaskBrief: PaintingTaskBrief?, position: Int?) {
        if (paintingTaskBrief == null || position == null) {
            return
        }
        if (paintingTaskBrief.hasVideoPreview()) {
            val previewPath = findPreviewFile(paintingTaskBrief)
            if (previewPath == null) {
                notifyItemChanged(position)
            }
        }
    }

    /**
     * Null lists are treated as empty, and a null query is stored as an empty string so the title
     * formatting always has text. The state is chosen after both lists are filled, because
     * updateState reads their sizes.
     */
    fun updateResults(query: String?, matching: List<PaintingTaskBrief>?, related: List<PaintingTaskBrief>?) {
        matchedTasks.clear()
        if (matching != null) {
            matchedTasks.addAll(matching)
        }
        relatedTasks.clear()
        if (related != null) {
            relatedTasks.addAll(related)
        }
        searchText = query ?: ""
        updateState(query)
        notifyDataSetChanged()
    }

    /**
     * Branch order matters: the first four cases handle an empty query and choose by whether
     * related tasks and recent queries exist. A non-empty query then chooses by result counts:
     * query "cat" with 0 matched and 0 related gives STATE_BLANK; 0 matched and 5 related gives
     * STATE_RECOMMEND_MIXED; 12 matched and 8 related gives STATE_SEARCH_RESULT.
     */
    fun updateState(query: String?) = query.let {
        currentState = when {
            it.isNullOrEmpty() && relatedTasks.isEmpty() && recentQueries.isEmpty() -> STATE_HOT
            it.isNullOrEmpty() && relatedTasks.isEmpty() -> STATE_RECENT
            it.isNullOrEmpty() && recentQueries.isEmpty() -> STATE_RESULTS_ONLY
            it.isNullOrEmpty() -> STATE_RESULTS_MIXED
            matchedTasks.isEmpty() && relatedTasks.isEmpty() -> STATE_BLANK
            matchedTasks.isEmpty() -> STATE_RECOMMEND_MIXED
            // At 40 or more matches the related block is dropped and only the match list is shown,
            // e.g. 45 matched and 8 related gives STATE_QUERY_LIST.
            matchedTasks.size >= 40
                    || (matchedTasks.isNotEmpty() && relatedTasks.isEmpty()) -> STATE_QUERY_LIST

            matchedTasks.isNotEmpty() && matchedTasks.size < 40
                    && relatedTasks.isNotEmpty() -> STATE_SEARCH_RESULT

            else -> STATE_HOT
        }
    }

    /**
     * Only applies when the RecyclerView uses a GridLayoutManager; with any other layout manager
     * each row takes its default span.
     */
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        (recyclerView.layoutManager as? GridLayoutManager)?.spanSizeLookup =
            object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // View types below 7 are headers and span the full row (4 columns on tablets,
                    // 2 on phones); task tiles (types 7 to 10) take one column, so phones show two
                    // tiles per row.
                    return if (getItemViewType(position) < 7) {
                        if (DeviceUtils.isTablet(context)) 4 else 2
                    } else {
                        1
                    }
                }
            }
    }

    /**
     * Task counts are added only in states that show tasks. For example STATE_SEARCH_RESULT with 3
     * matched and 4 related gives 2 + 3 + 4 = 9 rows: the query title, 3 matches, the
     * recommendation title and 4 related tiles.
     */
    override fun getItemCount(): Int {
        return when (currentState) {
            STATE_BLANK, STATE_HOT -> currentState.headerCount
            STATE_RECENT -> currentState.headerCount
            STATE_RESULTS_ONLY, STATE_RESULTS_MIXED, STATE_RECOMMEND_MIXED -> currentState.headerCount + relatedTasks.size
            STATE_QUERY_LIST -> currentState.headerCount + matchedTasks.size
            STATE_SEARCH_RESULT -> currentState.headerCount + matchedTasks.size + relatedTasks.size
            else -> currentState.headerCount
        }
    }

    /**
     * Types 0 to 6 are header rows (recent title, recent chips, hot title, hot chips, result
     * title, recommendation title, no-result title) and 7 to 10 are task tiles. Odd types (7, 9)
     * get a left margin and even types (8, 10) a right margin, so the two phone columns alternate.
     */
    override fun getItemViewType(position: Int): Int {
        val state = when (currentState) {
            STATE_BLANK -> 6
            STATE_HOT -> when (position) {
                0 -> 2
                else -> 3
            }

            // Three headers (hot title, hot chips, recommendation title) precede the related
            // tiles; position 3 is odd and becomes a left tile, position 4 a right tile.
            STATE_RESULTS_ONLY -> when (position) {
                0 -> 2
                1 -> 3
                2 -> 5
                else -> if (position % 2 == 1) 9 else 10
            }

            STATE_RECENT -> when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                else -> 3
            }

            // Five headers: recent title, recent chips, hot title, hot chips and the
            // recommendation title; tiles start at position 5, which is odd, so it lands in the
            // left column.
            STATE_RESULTS_MIXED -> when (position) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 5
                else -> if (position % 2 == 1) 9 else 10
            }

            // With one header, position 1 gives (1 - 1) % 2 == 0, so type 9 on the left; position
            // 2 gives type 10 on the right.
            STATE_QUERY_LIST -> when (position) {
                0 -> 4
                else -> if ((position - 1) % 2 == 0) 9 else 10
            }

            STATE_RECOMMEND_MIXED -> when (position) {
                0 -> 6
                1 -> 5
                else -> if (position % 2 == 0) 9 else 10
            }

            // With 3 matches: position 0 is the result title, positions 1 to 3 are match tiles (1
            // left, 2 right, 3 left), position 4 is the recommendation title, and related tiles
            // start at 5, where (5 - 3) % 2 == 0 gives type 9 on the left.
            STATE_SEARCH_RESULT -> when (position) {
                0 -> 4
                matchedTasks.size + 1 -> 5
                in 1 until matchedTasks.size + 1 -> if (position % 2 == 1) 7 else 8
                else -> if ((position - matchedTasks.size) % 2 == 0) 9 else 10
            }

            else -> 2
        }
        return state
    }

    /**
     * Branches are checked in order, so the subclasses of TitleViewHolder must come before it for
     * their own handling to run.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder's current adapter position is used instead of the position argument, and
        // every listener created below captures this value.
        val pos = holder.bindingAdapterPosition
        when (holder) {
            is RecentTitleViewHolder -> {
                holder.bindTitle(matchedTasks.size, searchText)
            }

            is HotTitleViewHolder -> {
                holder.bindTitle(matchedTasks.size, searchText)
                // Tapping refresh rebinds every hot-word chip row (view type 3) in the current
                // list.
                holder.refreshButton.setOnClickListener(CallbackClickListener({
                    val count = itemCount
                    for (index in 0 until count) {
                        if (getItemViewType(index) == 3) {
                            notifyItemChanged(index)
                        }
                    }
                }, 20))
            }

            is TitleViewHolder -> {
                holder.bindTitle(matchedTasks.size, searchText)
            }

            is RecentQueryViewHolder -> {
                // Recent queries are turned into HotWord entries whose two fields both carry the
                // query text, so the shared chip view can show them; the view is redrawn after its
                // words are set.
                var tv = holder.itemView
                if (tv is MultipleTextViewGroup) {
                    val words = recentQueries.mapTo(ArrayList<HotWord>(recentQueries.size)) { item -> HotWord(item, item) }
                    tv.words = words
                }
                tv = holder.itemView
                if (tv is MultipleTextViewGroup) {
                    tv.refresh()
                }
                tv = holder.itemView
                if (tv is MultipleTextViewGroup) {
                    tv.setOnMultipleTVItemClickListener(RecentQueryClickListener(holder, recentQueries))
                }
            }

            is RecommendViewHolder -> {
                val tv = holder.itemView
                if (tv is MultipleTextViewGroup) {
                    tv.refresh()
                }
            }

            is TaskViewHolder -> {
                // Rows with no task at this position in the current state are left unbound.
                val task = getTaskAt(pos) ?: return
                bindTask(holder, pos)
                holder.itemView.setOnClickListener(TaskClickListenerImp(holder, this, 5, task))

                // Only the press is animated: the tile shrinks to 90% over 300 ms and then grows
                // back. Returning false leaves the event unconsumed, so click and long-click
                // handling still work.
                val touchListener = object : View.OnTouchListener {
                    @SuppressLint("ClickableViewAccessibility")
                    override fun onTouch(v: View?, ev: MotionEvent?): Boolean {
                        // Tiles whose preview has not yet been recorded in visiblePositions do not
                        // animate.
                        if (!visiblePositions.contains(pos)) {
                            return false
                        }
                        v?.let { view ->
                            ev?.let {
                                if (it.action == MotionEvent.ACTION_DOWN) {
                                    val animator = view.animate().scaleX(0.9f).scaleY(0.9f)
                                    animator.duration = 300
                                    animator.setListener(object : AnimatorListenerAdapter() {
                                        override fun onAnimationEnd(animation: Animator) {
                                            super.onAnimationEnd(animation)
                                            animator.setListener(null)
                                            view.animate().scaleX(1f).scaleY(1f).setDuration(300)
                                        }
                                    })
                                }
                            }
                        }
                        return false
                    }
                }

                if (touchEnabled && longPressEnabled) {
                    // When the device disables long press, the tile keeps only its click listener.
                    if (DeviceFeatures.isLongPressDisabled()) {
                        return
                    }
                    holder.itemView.setOnTouchListener(touchListener)
                    holder.itemView.setOnLongClickListener(
                        TaskLongClickListenerImp(this, holder, pos, task)
                    )
                }
            }
        }
    }

    /**
     * View types map to holders as assigned in getItemViewType; types 4 and 5 share one title
     * layout, while type 6 uses the no-result layout, and all task types inflate the same tile
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            0 -> RecentTitleViewHolder(
                viewType,
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_recent_title, parent, false), listener
            )

            1 -> RecentQueryViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_recent_query, parent, false), listener
            )

            2 -> HotTitleViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_hot_title, parent, false), viewType
            )

            3 -> RecommendViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_recommend_query, parent, false),
                hotWords,
                listener
            )

            4, 5 -> TitleViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_title, parent, false), viewType
            )

            6 -> TitleViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_search_no_result_title, parent, false), viewType
            )

            // Left and right tile holders differ only in which side gets the phone margin.
            7, 9 -> LeftMarginTaskViewHolder(
                viewType,
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false), listener
            )

            8, 10 -> RightMarginTaskViewHolder(
                viewType,
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false), listener
            )

            else -> TaskViewHolder(
                viewType,
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_painting_task_brief_item_margin, parent, false), listener
            )
        }
    }

    var previewCache = BriefCache<Int?, PaintingTaskBrief?>(null, null)
    var gifPreviewCache = BriefCache<Int?, PaintingTaskBrief?>(null, null)

    /**
     * Chooses the preview source, progress label, corner tag, price and video label for one tile.
     * Positions with no task, or holders that are not task tiles, are skipped.
     */
    fun bindTask(holder: RecyclerView.ViewHolder, position: Int) {
        val task = getTaskAt(position) ?: return
        if (holder is TaskViewHolder) {
            // A preview or contour file already on disk wins over any remote preview, and the
            // position counts as visible right away.
            val previewPath = findPreviewFile(task)

            if (previewPath != null) {
                holder.animationView?.visibility = View.VISIBLE
                if (ContextUtils.isValid(holder.previewView.context)) {
                    holder.previewView.post(ImagePreviewTask(27, holder, previewPath))
                }
                visiblePositions.add(position)
            } else {
                // Blind tasks show a fixed placeholder with no loading animation and count as
                // visible at once.
                if (task.isBlind) {
                    holder.previewView.setImageResource(R.drawable.img_blind_preview)
                    holder.animationView?.visibility = View.GONE
                    visiblePositions.add(position)
                } else {
                    // The remote preview is posted to the view's queue only while its context is
                    // still valid; the load task receives visiblePositions so the position can be
                    // recorded there.
                    val preview = task.getPreview(useLargePreview, true)
                    holder.animationView?.visibility = View.VISIBLE
                    if (ContextUtils.isValid(holder.previewView.context)) {
                        holder.previewView.post(
                            PreviewLoadTask(
                                holder,
                                preview,
                                14,
                                visiblePositions
                            )
                        )
                    }
                }

                // An animated preview is loaded only when no local file was found, the app-wide
                // switch allows it and the task has one.
                if (!PaintingApplication.disableGifPreview && task.gifPreview != null) {
                    val gifPreview = task.gifPreview
                    if (ContextUtils.isValid(holder.previewView.context) && gifPreview != null) {
                        holder.previewView.post(
                            GifPreviewLoadTask(
                                holder,
                                gifPreview,
                                10,
                                visiblePositions
                            )
                        )
                    }
                }
            }

            // Finished tasks always show the full progress label; otherwise a device feature may
            // hide it, but only while tags are shown.
            val percent = task.percentage
            if (task.executeStatus == ExecuteStatus.Done) {
                holder.bindProgress(100)
            } else if (DeviceFeatures.hidesProgressLabel() && showTags) {
                holder.doneLabelView.visibility = View.GONE
            } else {
                holder.bindProgress(percent)
            }

            if (!showTags || task.executeStatus == ExecuteStatus.Done) {
                holder.bindTagIcon(0)
            } else {
                // A non-zero daily tag wins over the subscript tag; any value not listed gives 0,
                // which hides the tag icon, and finished tasks or disabled tags also give 0.
                holder.bindTagIcon(
                    when (task.dailyTag) {
                        1 -> R.drawable.tag_daily
                        2 -> R.drawable.tag_daily
                        3 -> R.drawable.tag_vip
                        4 -> R.drawable.tag_daily
                        else -> when (task.subScript) {
                            -1 -> R.drawable.tag_new
                            2 -> R.drawable.tag_hot
                            3 -> R.drawable.tag_special
                            4 -> R.drawable.tag_wallpaper
                            5 -> R.drawable.tag_featured
                            6 -> R.drawable.tag_vip
                            7 -> R.drawable.tag_gift
                            9 -> R.drawable.tag_animated
                            10 -> R.drawable.tag_blend
                            11 -> R.drawable.tag_mystery
                            -8 -> {
                                // The music mark is shown only when music is enabled.
                                if (MusicSettings.isEnabled())
                                    R.drawable.img_mark_music else 0
                            }
                            else -> 0
                        }
                    }
                )
            }
            // A null unlock list counts as not unlocked.
            val unlocked = unlockTasks?.any { it.taskId == task.id } == true
            // A price is shown only for tasks that are still locked and not started; a price of 0
            // hides the diamond badge.
            if (!unlocked && task.executeStatus == ExecuteStatus.None) {
                holder.bindDiamondPrice(task.diamondPrice)
            } else {
                holder.bindDiamondPrice(0)
            }

            if (RemoteFlags.showVideoAdLabel) {
                // The video-ad label is set only when the remote flag is on, and never appears
                // together with a visible diamond badge.
                val needShowLabel = !unlocked && !showVideoLabelEnabled && !hasPendingSearch && task.showVideoLabel
                if (holder.diamondContainer?.visibility == View.VISIBLE) {
                    holder.videoAdView.visibility = View.GONE
                } else {
                    holder.videoAdView.visibility = if (needShowLabel) View.VISIBLE else View.GONE
                }
            }

            // The collect icon reflects whether the task is collected and is hidden once the task
            // is done.
            if (touchEnabled && !longPressEnabled) {
                if (task.executeStatus == ExecuteStatus.Done) {
                    holder.collectView?.visibility = View.GONE
                } else {
                    holder.collectView?.visibility = View.VISIBLE
                    if (task.isCollect == 0) {
                        holder.collectView?.setImageResource(R.drawable.ic_collect_inactivated)
                    } else {
                        holder.collectView?.setImageResource(R.drawable.ic_collect_activated)
                    }
                    holder.collectView?.visibility = View.VISIBLE
                    holder.collectView?.setOnTouchListener(
                        CollectTouchListener(
                            1,
                            holder,
                            task
                        )
                    )
                }
            } else {
                holder.collectView?.visibility = View.GONE
            }
        }
    }

    /**
     * For most states the task index is the position minus the header count, bounds-checked
     * against the list. States with no task rows always return null.
     */
    fun getTaskAt(position: Int): PaintingTaskBrief? {
        val index = position - currentState.headerCount
        when (currentState) {
            STATE_BLANK, STATE_HOT -> return null
            STATE_RESULTS_ONLY ->
                if (index in relatedTasks.indices)
                    return relatedTasks[index]

            STATE_RECENT -> return null
            STATE_RESULTS_MIXED ->
                if (index in relatedTasks.indices)
                    return relatedTasks[index]

            STATE_QUERY_LIST ->
                if (index in matchedTasks.indices)
                    return matchedTasks[index]

            STATE_RECOMMEND_MIXED ->
                if (index in relatedTasks.indices)
                    return relatedTasks[index]

            // Here the second header sits between the two lists. With 3 matched, position 2 gives
            // matchedTasks[1], position 4 is the header and gives null, and position 5 gives
            // relatedTasks[0].
            STATE_SEARCH_RESULT ->
                if (position > 0 && position < matchedTasks.size + 1) {
                    return matchedTasks[position - 1]
                } else if (position > matchedTasks.size + 1 && position < matchedTasks.size + 2 + relatedTasks.size) {
                    return relatedTasks[position - matchedTasks.size - 2]
                }
        }
        return null
    }

    /**
     * The preview path is tried first, then the contour image; a path that is null, empty or
     * missing on disk is skipped, and null means neither file exists.
     */
    fun findPreviewFile(task: PaintingTaskBrief): String? {
        val path = PaintingTask.getPreviewPath(context, task.id)
        val contourPath = PaintingTask.getContourImagePath(context, task.id)
        if (!path.isNullOrEmpty() && FileUtils.exists(path)) {
            return path
        } else if (!contourPath.isNullOrEmpty() && FileUtils.exists(contourPath)) {
            return contourPath
        }
        return null
    }

    /**
     * Picks the title text from the view type; types with no case here get an empty title.
     */
    open class TitleViewHolder(
        itemView: View,
        val viewType: Int,
    ) : RecyclerView.ViewHolder(itemView) {
        val titleView: AppCompatTextView = itemView.findViewById(R.id.tv_title)

        open fun bindTitle(state: Int, title: String) {
            titleView.text = when (viewType) {
                0 -> itemView.context.getString(R.string.search_recent)
                2 -> itemView.context.getString(R.string.search_hot)
                4 -> {
                    if (DeviceFeatures.isDarkTextStyle()) {
                        titleView.setTextColor(Color.parseColor("#151515"))
                    }
                    itemView.context.getString(R.string.search_result_title, title)
                }

                // The state argument receives the matched-task count, so 0 matches picks the first
                // string and any match picks the second.
                5 -> if (state == 0) {
                    itemView.context.getString(R.string.search_may_like)
                } else {
                    itemView.context.getString(R.string.search_may_like2)
                }

                // The no-result text is HTML with the query formatted in; one colour literal in it
                // is replaced to suit the device's style before the markup is parsed.
                6 -> {
                    var text = itemView.context.resources.getString(R.string.search_no_result, title)
                    // The dark-text check is reached only when purple or light-text style is on,
                    // and the purple style takes precedence.
                    text = if (DeviceFeatures.isPurpleStyle() || DeviceFeatures.isLightTextStyle()) {
                        if (DeviceFeatures.isPurpleStyle()) {
                            StringUtils.replace(text, "#333333", "#883BE3")
                        } else if (DeviceFeatures.isDarkTextStyle()) {
                            StringUtils.replace(text, "#333333", "#151515")
                        } else {
                            StringUtils.replace(text, "#333333", "#FFFFFF")
                        }
                    } else {
                        text
                    }
                    HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY)
                }

                else -> ""
            }
        }
    }

    /**
     * Type-2 title that adds a refresh button, whose click handler is set in onBindViewHolder.
     */
    class HotTitleViewHolder(itemView: View, viewType: Int) : TitleViewHolder(itemView, viewType) {
        val refreshButton: AppCompatImageView = itemView.findViewById(R.id.iv_refresh)

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }
    }

    /**
     * Holds the views of one task tile. The collect icon, diamond badge, container and loading
     * animation are nullable, so the layout may lack them.
     */
    open class TaskViewHolder(val viewType: Int, view: View, val listener: SearchListener) :
        RecyclerView.ViewHolder(view) {
        val container: View? = itemView.findViewById(R.id.cl_container)
        val animationView: ItemLoadingView? = itemView.findViewById(R.id.animation_view)
        val previewView: AppCompatImageView = itemView.findViewById(R.id.iv_preview)
        val tagView: AppCompatImageView = itemView.findViewById(R.id.iv_tag)
        val doneLabelView: AppCompatImageView = itemView.findViewById(R.id.iv_done_label)
        val videoAdView: AppCompatImageView = itemView.findViewById(R.id.iv_video_ad)
        val collectView: AppCompatImageView? = itemView.findViewById(R.id.iv_collect)
        val diamondContainer: ConstraintLayout? = itemView.findViewById(R.id.cl_diamond_container)
        val diamondCountView: AppCompatTextView? = itemView.findViewById(R.id.tv_diamond_count)

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }

        /**
         * A plain label shows only when finished; a ProgressView label stays visible and shows any
         * percentage.
         */
        fun bindProgress(percentage: Int) {
            if (percentage < 100 && doneLabelView !is ProgressView) {
                doneLabelView.visibility = View.GONE
            } else {
                doneLabelView.visibility = View.VISIBLE
                if (doneLabelView is ProgressView) {
                    doneLabelView.setProgress(percentage)
                }
            }
        }

        fun bindTagIcon(@DrawableRes iconRes: Int) {
            if (iconRes != 0) {
                tagView.visibility = View.VISIBLE
                tagView.setImageResource(iconRes)
            } else {
                tagView.visibility = View.GONE
            }
        }

        /**
         * Showing a price always hides the video-ad label, so the two never appear together.
         */
        fun bindDiamondPrice(price: Int) {
            if (price == 0) {
                diamondContainer?.visibility = View.GONE
            } else {
                diamondContainer?.visibility = View.VISIBLE
                diamondCountView?.text = price.toString()
                videoAdView.visibility = View.GONE
            }
        }
    }

    /**
     * Recent-searches title whose delete button is wired on every bind.
     */
    class RecentTitleViewHolder(viewType: Int, itemView: View, val listener: SearchListener) :
        TitleViewHolder(itemView, viewType) {
        val deleteButton: AppCompatImageView = itemView.findViewById(R.id.iv_delete)

        companion object {
            const val DEFAULT_VIEW_TYPE = 0
        }

        override fun bindTitle(state: Int, title: String) {
            super.bindTitle(state, title)
            deleteButton.setOnClickListener(ActionClickListener(this, 5))
        }

    }

    /**
     * Chip row of recent queries; words and click handling are set in onBindViewHolder.
     */
    class RecentQueryViewHolder(itemView: View, val listener: SearchListener) :
        RecyclerView.ViewHolder(itemView) {
        val viewType = 1
    }

    /**
     * The chip view gets the adapter's own hot-word list, so later changes to that list are seen
     * when the row is refreshed.
     */
    class RecommendViewHolder(itemView: View, hotWords: ArrayList<HotWord>, listener: SearchListener) :
        RecyclerView.ViewHolder(itemView) {

        init {
            itemView
                .takeIf { it is MultipleTextViewGroup }
                ?.let {
                    (it as MultipleTextViewGroup).words = hotWords
                }

            itemView
                .takeIf { it is MultipleTextViewGroup }
                ?.let {
                    (it as MultipleTextViewGroup).setOnMultipleTVItemClickListener(
                        RecommendClickListener(listener, hotWords, this)
                    )
                }
        }
    }

    /**
     * On phones the tile gets a 14 dp left margin and no other margins; tablets keep the layout's
     * margins. The cast requires the inflated layout params to be margin params.
     */
    class LeftMarginTaskViewHolder(viewType: Int, itemView: View, listener: SearchListener) :
        TaskViewHolder(viewType, itemView, listener) {
        init {
            if (!DeviceUtils.isTablet(itemView.context)) {
                val margin = MathUtils.roundToInt(DimenUtils.dpToPx(14f))
                itemView.layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.setMargins(margin, 0, 0, 0)
                }
            }
        }
    }

    /**
     * Mirror of the left-margin holder, putting the 14 dp margin on the right on phones only.
     */
    class RightMarginTaskViewHolder(viewType: Int, itemView: View, listener: SearchListener) :
        TaskViewHolder(viewType, itemView, listener) {
        init {
            if (!DeviceUtils.isTablet(itemView.context)) {
                val margin = MathUtils.roundToInt(DimenUtils.dpToPx(14f))
                itemView.layoutParams = (itemView.layoutParams as ViewGroup.MarginLayoutParams).also {
                    it.setMargins(0, 0, margin, 0)
                }
            }
        }
    }
}
