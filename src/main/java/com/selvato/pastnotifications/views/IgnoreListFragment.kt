/*
 * Shows the stored ignore settings in an expandable list. A tap opens a detail dialog for one
 * entry, and a long press enters an edit mode where checked entries can be deleted. Loading and
 * deletion run in background coroutines through PastNotificationManager, and their results reach
 * the IgnoreExpandableAdapter on the main thread. Edit mode is shared state that setEditMode keeps
 * in step across this fragment's flag, the adapter's flag, the command area's visibility and the
 * parent TabViewFragment. onCreateView must run before any load or delete, because both use
 * appContext.
 */
package com.selvato.pastnotifications.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.Button
import android.widget.ExpandableListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import com.selvato.pastnotifications.R
import com.selvato.pastnotifications.models.adapter.IgnoreExpandableAdapter
import com.selvato.pastnotifications.models.items.IgnoreItem
import com.selvato.pastnotifications.models.manager.PastNotificationManager
import com.selvato.pastnotifications.views.screen.tabview.TabViewFragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The fragment is itself the list's group-click and long-click listener, so each callback looks
 * the adapter up from the view instead of keeping it in a field.
 */
class IgnoreListFragment : Fragment(), ExpandableListView.OnGroupClickListener, AdapterView.OnItemLongClickListener {
    //バックグラウンド処理で利用するアプリコンテキスト
    private lateinit var appContext: Context
    //編集モードフラグ
    private var isEditing = false
    //ソート順の設定内容
    var orderType: PastNotificationManager.OrderType =
        PastNotificationManager.OrderType.ASC

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_notification_list, container, false)
        // The application context is kept so the background coroutines, which can outlive this
        // view, still have a context for the manager and the toasts.
        appContext = view.context.applicationContext
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        //専用コマンド領域を非表示にする
        requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = View.GONE

        //フォルダマークが表示されないようにする
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setGroupIndicator(null)
        //アダプター設定
        requireView().findViewById<ExpandableListView>(R.id.elvMain).setAdapter(
            IgnoreExpandableAdapter(
                context!!, ArrayList()
            )
        )
        //イベント設定
        requireView().findViewById<ExpandableListView>(R.id.elvMain)
            .setOnGroupClickListener(this)
        // Because this listener is attached at the AdapterView level, the id it receives is a
        // packed position, which onItemLongClick unpacks.
        requireView().findViewById<ExpandableListView>(R.id.elvMain)
            .setOnItemLongClickListener(this)
        //不要なボタンを非表示にする
        requireView().findViewById<Button>(R.id.btnIgnore).visibility = View.GONE
        // Of the shared layout's buttons, only delete is used on this screen.
        requireView().findViewById<Button>(R.id.btnUninstall).visibility = View.GONE

        //削除リスナー
        requireView().findViewById<Button>(R.id.btnDelete).setOnClickListener {
            val adapter =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter
            // Whatever entries the adapter reports as checked are passed on; an empty selection is
            // handled in removeFromIgnoreList.
            removeFromIgnoreList(adapter.getSelectedIgnoreItems())
        }

    }

    override fun onResume() {
        super.onResume()

        // Reloading on every resume picks up ignore settings changed while the fragment was not in
        // front.
        showList()

    }

    /**
     * 戻るボタンの処理
     */
    fun backPressed(): Boolean {
        // True means the caller may go on with normal back handling; false means this press only
        // left edit mode.
        var blnFinish = true
        if (isEditing) {
            //編集モードの場合、編集モードを解除
            setEditMode(false)
            blnFinish = false
        }
        return blnFinish
    }

    /**
     * リスト項目がクリックされた際の処理
     */
    override fun onGroupClick(
        parent: ExpandableListView?,
        v: View?,
        groupPosition: Int,
        id: Long
    ): Boolean {
        // The detail dialog opens only outside edit mode.
        if (!isEditing) {
            val adapter =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter
            val orgItem = adapter.getGroup(groupPosition)

            //パラメータ設定
            val args = Bundle()
            // The adapter's own item is passed, so the dialog shows its current filter settings.
            args.putSerializable(IgnoreDetailDialog.ARG_DISPLAY_ITEM, orgItem)
            //ダイアログ表示
            val ignoreDetailDialog = IgnoreDetailDialog()
            ignoreDetailDialog.arguments = args
            // On submit, the filter type and text are copied onto the same item the adapter holds
            // and the rows are redrawn, so the edit shows without a reload.
            ignoreDetailDialog.setOnSubmitIgnoreSettings(object : IgnoreDetailDialog.OnSubmitIgnoreSettings {
                override fun onSubmitIgnoreSettings(item: IgnoreItem) {
                    orgItem.filterType = item.filterType
                    orgItem.filterText = item.filterText
                    requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
                }
            })
            ignoreDetailDialog.show(fragmentManager!!, "IgnoreDetailDialog")
        }

        // Returning false lets the list also run its default group handling.
        return false
    }

    /**
     * 長押しで編集モードに切り替える
     */
    override fun onItemLongClick(
        parent: AdapterView<*>?,
        view: View?,
        position: Int,
        id: Long
    ): Boolean {
        if (!isEditing) {
            setEditMode(true)

            //クリックした要素を選択状態に切り替える
            val groupPosition = ExpandableListView.getPackedPositionGroup(id)
            val adapter =
                requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter
            adapter.items[groupPosition].isChecked = true

            // Returning true consumes the press; once in edit mode, long presses are not consumed.
            return true
        } else {
            return false
        }
    }

    /**
     * 編集モードの切り替え
     */
    private fun setEditMode(blnSetEditMode: Boolean) {
        //選択状態のクリア
        var adapter =
            requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter
        // Clearing first means every switch of mode starts with no rows checked; on a long press,
        // the pressed row is checked only after this.
        adapter.clearSelection()
        //アクティビティ側の処理
        (parentFragment as TabViewFragment).setEditMode(blnSetEditMode)
        //編集モードを更新
        isEditing = blnSetEditMode
        //アダプタにモードを通知
        adapter =
            requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter
        // The adapter gets the same flag so it can draw rows for the current mode.
        adapter.isEditing = blnSetEditMode
        //専用コマンド領域の表示調整
        requireView().findViewById<ConstraintLayout>(R.id.linCmd).visibility = if (blnSetEditMode) View.VISIBLE else View.GONE
        //画面更新
        requireView().findViewById<ExpandableListView>(R.id.elvMain).invalidateViews()
    }

    /**
     * リストの表示
     */
    fun showList() {
        //無視リストを読み込み、完了時に画面を更新する
        GlobalScope.launch {
            // The load runs off the main thread; any exception is printed and replaced by an empty
            // list, so a failed load shows an empty list instead of crashing.
            val deferredShowList = async {
                try {
                    PastNotificationManager.getIgnoreList(appContext, orderType)
                } catch (e: Exception) {
                    e.printStackTrace()
                    ArrayList()
                }
            }
            // The adapter is updated on the main thread because it drives views; if the view is
            // gone by then, requireView throws and the catch swallows it.
            withContext(Dispatchers.Main) {
                try {
                    //アダプタを取得
                    val adapter =
                        requireView().findViewById<ExpandableListView>(R.id.elvMain).expandableListAdapter as IgnoreExpandableAdapter

                    // The whole list is replaced and then notifyDataSetChanged redraws it.
                    adapter.items = deferredShowList.await()
                    (requireView().findViewById<ExpandableListView>(R.id.elvMain)
                        .expandableListAdapter as IgnoreExpandableAdapter).notifyDataSetChanged()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * 指定した無視設定の削除
     */
    private fun removeFromIgnoreList(items: ArrayList<IgnoreItem>) {
        // With nothing selected, no delete runs and the user is asked to select items.
        if (items.size > 0) {
            //ビジーダイアログの表示
            val dialog =
                AlertDialog.Builder(activity!!).setView(R.layout.running_dialog).setCancelable(false)
                    .show()
            //削除処理の実行＆完了時に画面を更新する
            GlobalScope.launch {
                // Items are removed one at a time by id; the first exception stops the loop and
                // gives false, and removals already done stay done. For example, with three
                // selected and the second failing, the first is gone, the failure toast shows and
                // no reload runs.
                val deferredRemoveList = async {
                    try {
                        for (item in items) {
                            PastNotificationManager.removeIgnoreList(appContext, item.id)
                        }
                        true
                    } catch (e: Exception) {
                        e.printStackTrace()
                        false
                    }
                }
                withContext(Dispatchers.Main) {
                    val success = deferredRemoveList.await()
                    dialog.dismiss()

                    // The busy dialog has already been dismissed whatever the result; only on
                    // success is the selection cleared and the list reloaded.
                    if (success) {
                        //アダプタを取得 (none if the screen was left or rotated meanwhile)
                        val adapter =
                            view?.findViewById<ExpandableListView>(R.id.elvMain)?.expandableListAdapter as IgnoreExpandableAdapter?
                        //選択をクリア
                        adapter?.clearSelection()

                        //再読み込み
                        showList()

                        // The completion toast shows as soon as the reload is started, without
                        // waiting for it to finish.
                        Toast.makeText(appContext, R.string.complete, Toast.LENGTH_SHORT).show()
                    } else {
                        Toast.makeText(appContext, R.string.failed, Toast.LENGTH_SHORT).show()
                    }
                }
            }
        } else {
            // The application context is used here as well, so the toast does not depend on the
            // view.
            Toast.makeText(appContext, R.string.select_items, Toast.LENGTH_SHORT).show()
        }
    }

}
