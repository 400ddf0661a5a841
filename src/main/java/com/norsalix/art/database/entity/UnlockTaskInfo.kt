package com.norsalix.art.database.entity

/** A task the user has unlocked (with diamonds or an ad), so its price is no longer shown. */
class UnlockTaskInfo(var taskId: String = "")
