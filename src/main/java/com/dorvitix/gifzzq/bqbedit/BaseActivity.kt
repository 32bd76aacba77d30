package com.dorvitix.gifzzq.bqbedit

import android.support.v7.app.AppCompatActivity

/**
 * Base of the template screens; each screen sets its own theme and registers with MyApplication.
 */
open class BaseActivity : AppCompatActivity()
