/*
 * Contract for feedback: a picture is uploaded from a local path, and feedback is sent with
 * content, a picture URL, mobile and a feedback type. The View gets a result or an error message
 * for each request.
 */
package com.bradavan.dtjingshuiqikuwa.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

public interface FeedbackContact {
    interface Presenter {
        void feedback(String content,
                      String picUrl,
                      String mobile,
                      String feedback_type);

        void uploadFeedbackPic(String picPath);
    }

    interface View extends BaseView {
        void feedbackSucc(BaseResult result);

        void feedbackFail(String errorMsg);

        void uploadFeedbackPicSucc(UploadPicResult result);

        void uploadFeedbackPicFail(String errorMsg);
    }
}
