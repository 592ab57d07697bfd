/*
 * Shows a dialog pinned to the bottom of the screen that lists menu buttons under an optional
 * title and description. The host activity is captured as the listener on attach. onCreate reads
 * the action id, texts and button ids from the arguments and resolves each id in the activity's
 * parameter cache, and onStart places the window and submits the buttons to a list adapter. On
 * every dismissal the current screen fragment's presenter is told the action is complete.
 */
package app.chart

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseDialogFragment
import app.jallelor.ui.BaseJalleLorPresenter
import app.jallelor.ui.JalleLorBaseFragment
import com.garnelor.jallelor.JalleLorActivity
import com.garnelor.jallelor.R
import com.garnelor.jallelor.model.ButtonField

class MenuDialogFragment : BaseDialogFragment(false) {

    lateinit var actionId: String

    var title: String? = null

    var description: String? = null

    lateinit var buttonFieldList: ArrayList<ButtonField>

    /**
     * Set in onAttach; onCreate, onDismiss and ActionViewHolder further cast it to
     * JalleLorActivity.
     */
    lateinit var mListener: AnalyticsLogger

    lateinit var tvTitle: TextView

    lateinit var tvDescription: TextView

    lateinit var recyclerviewMenu: RecyclerView

    override fun onAttach(context: Context) {
        super.onAttach(context)
        try {
            // A host that does not implement AnalyticsLogger fails as soon as it is attached, with
            // a rethrown ClassCastException.
            mListener = context as AnalyticsLogger
        } catch (castException: ClassCastException) {
            throw ClassCastException("$context must implement ${MenuDialogFragment::class.java.name}.Listener")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Arguments are required: actionId and buttonFieldList are lateinit, and onStart and
        // onDismiss read them.
        arguments?.let { args ->
            actionId = args.getString("actionId", "")
            title = args.getString("title")
            description = args.getString("description")
            val activity = mListener as JalleLorActivity
            // items_id_list must be present or the !! throws. Ids missing from the cache are
            // dropped, so ids [a, b, c] with only a and c cached give two buttons, and an entry of
            // another type throws ClassCastException.
            val itemIds = args.getStringArrayList("items_id_list")!!
            buttonFieldList = ArrayList(itemIds.mapNotNull {
                activity.paramCache[it] as ButtonField?
            })
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_fs_menu, container, false)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val rootTabScreenActionId = actionId
        // Completion is reported whether the dialog closed after a button tap or any other way,
        // but only when the current fragment is a JalleLorBaseFragment.
        val currentFragment = (mListener as JalleLorActivity).getCurrentFragment()
        if (currentFragment is JalleLorBaseFragment) {
            val fragment = currentFragment as JalleLorBaseFragment
            (fragment.getPresenter() as BaseJalleLorPresenter).completeAction(
                rootTabScreenActionId
            )
        }
    }

    override fun onStart() {
        super.onStart()
        dialogRef?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.windowAnimations = R.style.FsPopupDownUpAnimation
            window.attributes = params
        }
        if (title != null) {
            tvTitle.visibility = View.VISIBLE
            tvTitle.text = title
        } else {
            tvTitle.visibility = View.GONE
        }
        if (description != null) {
            tvDescription.visibility = View.VISIBLE
            tvDescription.text = description
        } else {
            tvDescription.visibility = View.GONE
        }
        // A new adapter is built on every onStart. The list goes to the adapter's AsyncListDiffer,
        // and the null second argument means no commit callback runs.
        val adapter = CarouselAdapter(this)
        recyclerviewMenu.layoutManager = LinearLayoutManager(
            recyclerviewMenu.context,
            LinearLayoutManager.VERTICAL,
            false,
        )
        recyclerviewMenu.adapter = adapter
        (adapter.callbackHelper as AsyncListDiffer<ButtonField>).submitList(buttonFieldList, null)
    }

    /**
     * The views are found here and first used in onStart, which runs after view creation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvTitle = view.findViewById(R.id.tvTitle)
        tvDescription = view.findViewById(R.id.tvDescription)
        recyclerviewMenu = view.findViewById(R.id.recycler_view)
    }
}
