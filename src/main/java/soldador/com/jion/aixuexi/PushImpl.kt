package soldador.com.jion.aixuexi

import android.content.Context

import com.soldador.base.inter.IPushService

class PushImpl : IPushService {

    override fun init(context: Context?) {
    }

    override fun bindUserCode() {
    }
}
