/*
 * Shows a congratulation screen after a painting task is finished, with a greeting text, a title
 * image and a preview of the finished picture. onCreate binds the views, then watches the task's
 * LiveData and fills the preview once data arrives. Values read from the launching intent go to
 * the analytics call and to the listener on the next button.
 */
package com.norsalix.art.activity

import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.coloring.book.coloring.game.paint.by.number.color.page.R
import com.ixvonix.lib.Analytics
import com.ixvonix.lib.BaseActivity
import com.ixvonix.lib.DimenUtils
import com.ixvonix.lib.GreetViewModel
import com.ixvonix.lib.ImageUtils
import com.ixvonix.lib.NextClickListener
import com.ixvonix.lib.PaintingTaskViewModel
import com.ixvonix.lib.PaintingTaskViewModelFactory
import com.safedk.android.analytics.brandsafety.DetectTouchUtils

class TaskFinishGreetActivity : BaseActivity() {

    companion object {

        const val defaultIndex: Int = 0
    }

    /**
     * Created lazily on first access and kept for the activity's lifetime, so it survives
     * configuration changes.
     */
    private val viewModel: GreetViewModel by viewModels()

    private var nextText: AppCompatTextView? = null

    private var descText: AppCompatTextView? = null
    private var previewBorder: View? = null
    /**
     * Must be assigned before the task observer fires; onCreate sets it before registering that
     * observer.
     */
    private lateinit var previewImage: AppCompatImageView

    private var titleImage: AppCompatImageView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_task_finish_encourage)
        nextText = findViewById(R.id.tv_next)
        previewImage = findViewById(R.id.iv_preview)
        descText = findViewById(R.id.tv_desc)
        previewBorder = findViewById(R.id.iv_preview_border)
        descText?.text = viewModel.greetText(this, false)

        titleImage = findViewById(R.id.iv_title)

        // A missing id becomes an empty string, which the view model factory and the next listener
        // then receive.
        val id = intent.getStringExtra("extra_id")?:""
        // Only 1 selects the tall wallpaper frame; any other value, including the default 0, uses
        // the normal border.
        val wallpaperType = intent.getIntExtra("extra_type", 0)
        val paintingTaskViewModel = ViewModelProvider(
            this, PaintingTaskViewModelFactory(application, id)
        )[PaintingTaskViewModel::class.java]
        // The observer stops with the activity's lifecycle, and an emission with a null task or
        // null data leaves the preview unchanged.
        paintingTaskViewModel.taskData().observe(this, Observer { task ->
            task?.data?.let { paintingTask ->
                val borderId = if (wallpaperType == 1) {
                    // Wallpaper previews use a taller frame (sizes in dp)
                    val size = floatArrayOf(250f, 425f)
                    val layoutParams = previewImage.layoutParams?.apply {
                        // The dp sizes are turned into pixels, so a 250 by 425 dp frame matches
                        // the screen density.
                        width = DimenUtils.dpToPx(size[0]).toInt()
                        height = DimenUtils.dpToPx(size[1]).toInt()
                    }
                    previewImage.layoutParams = layoutParams
                    previewImage.invalidate()
                    R.drawable.ic_finish_greet_preview_border_wallpaper
                } else {
                    R.drawable.ic_finish_greet_preview_border
                }
                previewBorder?.setBackgroundResource(borderId)
                // Runs on every non-null emission, so a later update swaps both the border and the
                // bitmap.
                previewImage.setImageBitmap(paintingTask.getFinishImage(this))
            }
        })

        ImageUtils.setDrawable(titleImage, R.drawable.ic_greet_title)
        val from = intent.getStringExtra("from")?:""
        val themeKey = intent.getStringExtra("extra_theme_key")?:""
        val moduleKey = intent.getStringExtra("extra_module_key")?:""
        val themeName = intent.getStringExtra("extra_theme_name")?:""
        val themeBrief = intent.getStringExtra("extra_theme_brief")?:""
        val themePreview = intent.getStringExtra("extra_theme_preivew")?:""
        // Stays -1 when the extra is absent, and is passed to the listener as is.
        val journeyStage =
            intent.getIntExtra("extra_journey_stage", -1)

        nextText?.setOnClickListener(
            NextClickListener(
                journeyStage,
                this,
                id,
                from,
                wallpaperType,
                themeKey,
                themeName,
                themeBrief,
                themePreview,
                moduleKey
            )
        )

        Analytics.logEvent("IncentivePage_onCreate")
    }

    /**
     * Each touch goes to DetectTouchUtils first; the super call's result is returned, so normal
     * touch dispatch is unchanged.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        DetectTouchUtils.activityOnTouch("bolts", ev)
        return super.dispatchTouchEvent(ev)
    }

}
