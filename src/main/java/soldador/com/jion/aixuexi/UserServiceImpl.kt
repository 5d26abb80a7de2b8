package soldador.com.jion.aixuexi

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.soldador.base.inter.IUserService
import com.soldador.base.utils.ActivityCollector

/**
 * What other modules may ask about the signed-in user's app without knowing its pages.
 */
@Route(path = "/app/userService")
class UserServiceImpl : IUserService {

    override fun init(context: Context?) = Unit

    override fun isMainActivityExist(): Boolean = ActivityCollector.getAppManager().isMainExist()
}
