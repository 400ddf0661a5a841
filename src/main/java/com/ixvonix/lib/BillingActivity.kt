package com.ixvonix.lib

/** The base of the hints store; its billing is BaseActivity's. */
open class BillingActivity : BaseActivity()
