/*
 * Takes a Poste registration init response and runs a PosteRegistryTask for it, along with the
 * activity and optional callback, on the IO dispatcher. accept returns right after launching.
 */
package app.handlers

import io.reactivex.functions.Consumer
import it.obtaria.galnemex.api.model.other.PosteRegisterInitResponse
import it.galnemex.q8.app.MainActivity
import it.galnemex.q8.app.PosteRegistryTask
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PosteRegisterConsumer(private val activity: MainActivity, private val callback: ((Boolean) -> Unit)?) : Consumer<Any> {

    override fun accept(response: Any) {
        // Other types throw here, before any coroutine starts.
        val posteRegisterInitResponse = response as PosteRegisterInitResponse
        // A new scope is made per call and not kept, so nothing here can cancel the task.
        CoroutineScope(Dispatchers.IO).launch {
            PosteRegistryTask(activity, posteRegisterInitResponse, callback).run()
        }
    }

}
