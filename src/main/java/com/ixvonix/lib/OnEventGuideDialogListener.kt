package com.ixvonix.lib

/** The task list's side of the event lock guide, which the guide is given when it opens. */
interface OnEventGuideDialogListener
