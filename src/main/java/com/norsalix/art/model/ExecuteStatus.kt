package com.norsalix.art.model

/** How far the user has painted a task. */
enum class ExecuteStatus { None, Processing, Done }
