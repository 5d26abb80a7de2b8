package soldador.com.jion.hybrid.modules

import android.app.Activity
import com.soldador.base.hybrid.base.HybridContainer
import com.soldador.base.hybrid.base.HybridModule
import com.soldador.base.utils.ActivityCollector

/**
 * The app's hybrid modules: the page's activity is the one on top when the page calls, and the
 * container is that activity when it hosts hybrid pages.
 */
abstract class AXXBaseModule : HybridModule() {

    @JvmField
    val TAG: String = javaClass.simpleName

    val currentActivity: Activity?
        get() = ActivityCollector.getAppManager().currentActivity()

    val currentContainer: HybridContainer?
        get() = currentActivity as? HybridContainer
}
