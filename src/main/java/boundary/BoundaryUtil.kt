package boundary

import org.chromium.support_lib_boundary.util.BoundaryInterfaceReflectionUtil
import java.lang.reflect.InvocationHandler

object BoundaryUtil {
    // Wraps the handler in a proxy of the given boundary interface; a null handler gives null.
    @JvmStatic
    fun <T> castTo(type: Class<T>, handler: InvocationHandler?): T? =
        BoundaryInterfaceReflectionUtil.castToSuppLibClass(type, handler)
}
