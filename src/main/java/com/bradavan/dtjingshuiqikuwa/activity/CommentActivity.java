/*
 * Lets the user rate and comment on a service identified by the "service_id" intent extra. The
 * rating bar listener keeps the latest star count, and a text watcher shows the comment length.
 * The commit click checks that the comment is not empty and sends the service id, rating and text
 * through the presenter. The reply comes back in commentServiceSucc, which closes the screen on
 * success.
 */
package com.bradavan.dtjingshuiqikuwa.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bradavan.dtjingshuiqikuwa.R;
import com.bradavan.dtjingshuiqikuwa.http.contract.CommentContract;
import com.bradavan.dtjingshuiqikuwa.http.presenter.CommentPresenter;
import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.util.MyToast;
import com.bradavan.dtjingshuiqikuwa.util.StringUtils;
import com.bradavan.dtjingshuiqikuwa.view.MyEditText;
import com.bradavan.dtjingshuiqikuwa.view.RatingBar;

//评论服务

public class CommentActivity extends BaseTitleActivity implements CommentContract.View{

    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.et_feedback)
    MyEditText etFeedback;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_commit)
    TextView tvCommit;


    /**
     * The last rating from the bar, truncated to an int (3.5 becomes 3). It stays 0 if the user
     * never touches the bar and is sent as a string.
     */
    private int editRatingCount;
    private CommentPresenter commentPresenter;

    private String service_id;


    @Override
    protected int getLayoutResID() {
        return R.layout.activity_comment;
    }


    @Override
    protected void initView(@Nullable Bundle savedInstanceState) {
         // Identifies the service being rated and is sent unchanged with the comment.
         service_id=getIntent().getStringExtra("service_id");
         commonBack(true);
         setTitle(getString(R.string.comment_text));
         commentPresenter=new CommentPresenter(this);

          ratingBar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
              @Override
              public void onRatingChange(float ratingCount) {
                  editRatingCount= (int)ratingCount;
                  Log.d(TAG,"editRatingCount=="+editRatingCount);
              }
          });
         etFeedback.addTextChangedListener(textWatcher);

    }


    private TextWatcher textWatcher=new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
             // At 140 or more characters only the toast shows and tvCount keeps its previous
             // value; below that it shows the current length, and "0" when the field is empty.
             if (s.length()>=140){
                 MyToast.showToast("最大输入字数为140");
             }else if(s.length()>0){
                 tvCount.setText(""+s.length());
             }else if(s.length()==0){
                 tvCount.setText("0");
             }
        }
    };


   @OnClick({R.id.tv_commit})
   void viewClick(View view){
       switch (view.getId()){
           case R.id.tv_commit:
               // The text is trimmed first, so a comment of only spaces counts as empty and is not
               // sent.
               String commentContent=etFeedback.getText().toString().trim();
               if(StringUtils.isEmpty(commentContent)){
                   MyToast.showToast(getString(R.string.input_comment_text));
               }else {
                   commentPresenter.commentService(service_id,""+editRatingCount,commentContent);
               }
               break;
           default:
               break;
       }
   }


    @Override
    public void showDialog(String text) {
         showProgressDialog(text,true,true);
    }

    @Override
    public void dismissDialog() {
        closeProgressDialog();
    }

    @Override
    public void commentServiceSucc(BaseResult baseResult) {
         // errcode 0 closes the screen and confirms. Any other code keeps the screen open with the
         // server's errmsg so the user can send again.
         if(baseResult.errcode==0) {
             finish();
             MyToast.showToast(getString(R.string.comment_succ_text));
         }
         else
             MyToast.showToast(baseResult.errmsg);
    }

    @Override
    protected void onDestroy() {
        commentPresenter.dispose();
        super.onDestroy();
    }
}
