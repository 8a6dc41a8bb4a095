/*
 * Shows a report form for one community item, identified by the intent extra "communityId".
 * initView loads the report problem types from the network into a two-column grid and caps the
 * description at 200 characters with a live counter. Submitting sends the item id, the chosen
 * type, the description and the user's uid. Both requests go through the callback from mcallpolicy
 * to OnSuccess, which tells the responses apart by type: the type list fills the grid, and a
 * submit result records the time and closes the screen.
 */
package com.melveren.cloudpiano.activity

import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.ButterKnife
import com.melveren.cloudpiano.R
import com.melveren.cloudpiano.adapter.JubaoListAdapter
import com.melveren.cloudpiano.base.BaseActivity
import com.melveren.cloudpiano.bean.GsonJubaolistBean
import com.melveren.cloudpiano.bean.GsonSimpleBean
import com.melveren.cloudpiano.net.NetHelper
import com.melveren.cloudpiano.net.RetrofitUtils
import com.melveren.cloudpiano.utils.ToastUtils
import com.almevel.framework.utils.SharedPreferencesUtils
import okhttp3.HttpUrl
import retrofit2.Call
import retrofit2.Callback

/**
 * @describe 举报当前内容
 */
class JubaoActivity : BaseActivity() {

    var etName: EditText? = null
    var tvCount: TextView? = null
    var btnConfim: Button? = null
    var recycle: RecyclerView? = null
    var adpter: JubaoListAdapter? = null
    /**
     * Starts as "" but onCreate replaces it with the intent extra, which is null if the caller
     * left it out.
     */
    private var communityId: String? = ""
    var toolbarTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(R.layout.activity_jubao)
            ButterKnife.bind(this)
            initView()

            // Read after initView, but it is only used in the submit click and in OnSuccess, which
            // run after onCreate returns, so it is set by then.
            communityId = intent.getStringExtra("communityId")
    }

    private fun initView() {

        etName = findViewById(R.id.et_name) as EditText
        tvCount = findViewById(R.id.tv_count) as TextView
        btnConfim = findViewById(R.id.btn_confim) as Button
        recycle = findViewById(R.id.recycle) as RecyclerView
        toolbarTitle = findViewById(R.id.toolbar_title) as TextView?
        toolbarTitle?.setText(R.string.jubao)
        (findViewById(R.id.iv_back) as ImageView).setOnClickListener { finish() }
        (findViewById(R.id.btn_confim) as Button).setOnClickListener {
                // Offline taps only show a toast and send nothing.
                if (!NetHelper.isNetWorkAvailable(mContext)) {
                    ToastUtils.showNoNetToast(mContext)
                    return@setOnClickListener
                }
                val map = HashMap<String, Any?>()
                map["communityId"] = communityId
                // adpter stays null until the type list arrives, so a submit before that sends a
                // null problemTypeId.
                map["problemTypeId"] = adpter?.getProblemTypeId()
                map["reportDesc"] = etName?.text?.toString()
                map["reportMemberName"] = application!!.uid
                val call: Call<GsonSimpleBean> = RetrofitUtils.getInstance()!!.addWorksMemberReport(RetrofitUtils.getJsonRequestBody(map))
                // The reply comes back through OnSuccess as a GsonSimpleBean.
                call.enqueue(mcallpolicy!!.getCallbackInstance(this@JubaoActivity) as Callback<GsonSimpleBean>)


        }

        etName!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                // The button is enabled only while the description is non-empty.
                btnConfim!!.setEnabled(s.length > 0)
                // Pasting 250 characters deletes 200..250, leaving 200 with the cursor at the end.
                // The setText call fires this watcher again with length 200, which skips this
                // branch.
                if (s.length > 200) {
                    ToastUtils.showToast(mContext, "最多只能上传200个文字")
                    etName!!.setText(s.delete(200, s.length))
                    etName!!.setSelection(200 )
                }
                // Shows the length after any trim, e.g. "57/200".
                tvCount!!.setText(etName!!.text.length.toString() + "/200")
            }
        })

        val dropList: Call<GsonJubaolistBean> = RetrofitUtils.getInstance()!!.getDropList("1")
        dropList!!.enqueue(mcallpolicy!!.getCallbackInstance(this@JubaoActivity) as Callback<GsonJubaolistBean>)
    }

    override fun OnSuccess(url: HttpUrl, data: Any) {
        super.OnSuccess(url, data)
        // Dispatches on the response type, since both requests share this callback.
        if (data is GsonJubaolistBean) {
            val resultData: List<GsonJubaolistBean.ResultData> = data.getResultData()
            adpter = JubaoListAdapter(this, resultData, R.layout.item_jubaolist)
            // Each type-list response builds a new adapter, so any earlier selection is dropped.
            recycle!!.layoutManager = GridLayoutManager(this, 2)
            recycle!!.adapter = adpter
        } else if (data is GsonSimpleBean) {
            // The toast, timestamp and finish run 100 ms later.
            Handler().postDelayed({
                ToastUtils.showToast(mContext, "提交成功，感谢您的支持")
                // The key is communityId followed by "_"; a null communityId gives "null_".
                SharedPreferencesUtils.saveLong(communityId + "_", System.currentTimeMillis())
                finish()
            }, 100)
        }
    }
}
