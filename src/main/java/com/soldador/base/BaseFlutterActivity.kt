package com.soldador.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

/**
 * Host page for the app's Flutter routes (such as "/gsCaptchaPage"). Stand-in: the Flutter engine
 * is not part of this build, so the page names the route it was asked for and closes on a tap;
 * no route result (FlutterMessageEvent) is ever sent from here.
 */
class BaseFlutterActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val route = intent.getStringExtra(EXTRA_ROUTE) ?: ""
        val text = TextView(this)
        text.gravity = Gravity.CENTER
        text.text = "页面暂不可用：$route"
        text.setOnClickListener { finish() }
        setContentView(text)
    }

    companion object {
        const val EXTRA_ROUTE = "route"

        /** Opens the Flutter page of the given route. */
        @JvmStatic
        fun jump(context: Context, route: String) {
            val intent = Intent(context, BaseFlutterActivity::class.java)
            intent.putExtra(EXTRA_ROUTE, route)
            if (context !is android.app.Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
