package com.soldador.base.hybrid.base

import android.content.Intent
import com.github.lzyzsd.jsbridge.CallBackFunction
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Keeps the hybrid modules that pages may call (by module name) and the live HybridInstances (by
 * id). Each instance gets its own module objects, made on its first call to that module, so a
 * module's state (its pending callback, say) belongs to one page; lifecycle events go to the
 * modules of that instance only.
 */
object GSModuleManager {

    private val nextId = AtomicInteger()

    /** The live instances by id; an instance puts itself here when it is made. */
    val sInstanceMap = ConcurrentHashMap<String, HybridInstance>()

    private val moduleClasses = ConcurrentHashMap<String, Class<out HybridModule>>()

    /** instance id -> module name -> that instance's module object */
    private val modules = ConcurrentHashMap<String, ConcurrentHashMap<String, HybridModule>>()

    fun generateInstanceId(): String = nextId.incrementAndGet().toString()

    /** Makes a module callable under its name (getModuleName of the module). */
    fun registerModule(moduleClass: Class<out HybridModule>) {
        val name = moduleClass.getDeclaredConstructor().newInstance().getModuleName()
        moduleClasses[name] = moduleClass
    }

    /**
     * Runs the module's @JSMethod of that name with the page's params. An unknown module or
     * method answers the callback with an error text and runs nothing.
     */
    fun callModuleMethod(instanceId: String, moduleName: String?, methodName: String?, params: String?, callBack: CallBackFunction) {
        val module = moduleOf(instanceId, moduleName)
        if (module == null) {
            callBack.onCallBack("{\"code\":-1,\"message\":\"no module $moduleName\"}")
            return
        }
        val method = module.javaClass.methods.firstOrNull {
            it.name == methodName && it.isAnnotationPresent(JSMethod::class.java)
        }
        if (method == null) {
            callBack.onCallBack("{\"code\":-1,\"message\":\"no method $moduleName.$methodName\"}")
            return
        }
        InvokeHelper.invoke(module, method, params, callBack)
    }

    private fun moduleOf(instanceId: String, moduleName: String?): HybridModule? {
        val moduleClass = moduleClasses[moduleName ?: return null] ?: return null
        if (!sInstanceMap.containsKey(instanceId)) return null
        val ofInstance = modules.getOrPut(instanceId) { ConcurrentHashMap() }
        return ofInstance.getOrPut(moduleName) {
            moduleClass.getDeclaredConstructor().newInstance().also { it.instanceId = instanceId }
        }
    }

    private fun each(instanceId: String, action: (HybridModule) -> Unit) {
        modules[instanceId]?.values?.forEach(action)
    }

    fun onActivityCreate(instanceId: String) = each(instanceId) { it.onActivityCreate() }

    fun onActivityStart(instanceId: String) = each(instanceId) { it.onActivityStart() }

    fun onActivityPause(instanceId: String) = each(instanceId) { it.onActivityPause() }

    fun onActivityResume(instanceId: String) = each(instanceId) { it.onActivityResume() }

    fun onActivityStop(instanceId: String) = each(instanceId) { it.onActivityStop() }

    /** The modules hear of the destroy, then the instance and its modules are let go. */
    fun onActivityDestroy(instanceId: String) {
        each(instanceId) { it.onActivityDestroy() }
        modules.remove(instanceId)
        sInstanceMap.remove(instanceId)
    }

    fun onActivityBack(instanceId: String) = each(instanceId) { it.onActivityBack() }

    fun onActivityResult(instanceId: String, requestCode: Int, resultCode: Int, data: Intent?) =
        each(instanceId) { it.onActivityResult(requestCode, resultCode, data) }

    fun onRequestPermissionsResult(instanceId: String, requestCode: Int, permissions: Array<String>, grantResults: IntArray) =
        each(instanceId) { it.onRequestPermissionsResult(requestCode, permissions, grantResults) }
}
