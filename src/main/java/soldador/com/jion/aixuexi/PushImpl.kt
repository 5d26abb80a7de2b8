/*
 * Registers a push service at /app/push with ARouter; its init and user binding both do nothing.
 */
package soldador.com.jion.aixuexi

import com.alibaba.android.arouter.facade.annotation.Route
import android.content.Context

import com.soldador.base.inter.IPushService

@Route(path = "/app/push")
class PushImpl : IPushService {

    override fun init(context: Context?) {
    }

    override fun bindUserCode() {
    }
}
