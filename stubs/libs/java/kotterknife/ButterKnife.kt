/*
 * Stand-in for kotterknife (Jake Wharton's Kotlin view binder, never published to a Maven
 * registry). Own code, written from the app's calls: lazy, cached property delegates that find
 * views by id in an Activity, Dialog, View, Fragment or RecyclerView.ViewHolder.
 */
package kotterknife

import android.app.Activity
import android.app.Dialog
import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

fun <V : View> View.bindView(id: Int): ReadOnlyProperty<View, V> =
    required(id) { findViewById<View>(it) }

fun <V : View> Activity.bindView(id: Int): ReadOnlyProperty<Activity, V> =
    required(id) { findViewById<View>(it) }

fun <V : View> Dialog.bindView(id: Int): ReadOnlyProperty<Dialog, V> =
    required(id) { findViewById<View>(it) }

fun <V : View> Fragment.bindView(id: Int): ReadOnlyProperty<Fragment, V> =
    required(id) { view?.findViewById<View>(it) }

fun <V : View> RecyclerView.ViewHolder.bindView(id: Int): ReadOnlyProperty<RecyclerView.ViewHolder, V> =
    required(id) { itemView.findViewById<View>(it) }

fun <V : View> Activity.bindViews(vararg ids: Int): ReadOnlyProperty<Activity, List<V>> =
    Lazy { _: Activity, prop ->
        ids.map { id ->
            @Suppress("UNCHECKED_CAST")
            findViewById<View>(id) as V? ?: viewNotFound(id, prop)
        }
    }

fun <V : View> Activity.bindOptionalView(id: Int): ReadOnlyProperty<Activity, V?> =
    Lazy { _: Activity, _ ->
        @Suppress("UNCHECKED_CAST")
        findViewById<View>(id) as V?
    }

private fun viewNotFound(id: Int, prop: KProperty<*>): Nothing =
    throw IllegalStateException("View ID $id for '${prop.name}' not found.")

/** A delegate that finds the view with [find] on first read and throws when there is none. */
private fun <T, V : View> required(id: Int, find: (Int) -> View?): ReadOnlyProperty<T, V> =
    Lazy { _: T, prop ->
        @Suppress("UNCHECKED_CAST")
        find(id) as V? ?: viewNotFound(id, prop)
    }

/** Computes the value on the first read and returns the same value afterwards. */
private class Lazy<T, V>(private val initializer: (T, KProperty<*>) -> V) : ReadOnlyProperty<T, V> {
    private object EMPTY

    private var value: Any? = EMPTY

    override fun getValue(thisRef: T, property: KProperty<*>): V {
        if (value == EMPTY) {
            value = initializer(thisRef, property)
        }
        @Suppress("UNCHECKED_CAST")
        return value as V
    }
}
