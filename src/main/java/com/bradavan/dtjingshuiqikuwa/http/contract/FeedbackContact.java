package com.bradavan.dtjingshuiqikuwa.http.contract;

import com.bradavan.dtjingshuiqikuwa.result.BaseResult;
import com.bradavan.dtjingshuiqikuwa.result.UploadPicResult;

public interface FeedbackContact {

    public interface Presenter {
        /**
         * Upload and submission are separate calls with separate callbacks. feedback takes image as
         * a String, not an UploadPicResult.
         */
        void feedback(String device_id, String query_type, String description, String image);

        void uploadFeedbackPic(String filePath);
    }

    public interface View extends BaseView {
        void feedbackSucc(BaseResult result);

        void feedbackFail(String msg);

        void uploadFeedbackPicSucc(UploadPicResult result);

        void uploadFeedbackPicFail(String msg);
    }
}
