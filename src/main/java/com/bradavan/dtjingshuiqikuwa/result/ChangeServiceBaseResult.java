/*
 * Response entry for a service request, holding title, creation time, status code, user name and
 * contact phone, filled through the constructor.
 */
package com.bradavan.dtjingshuiqikuwa.result;

public class ChangeServiceBaseResult extends BaseResult {

    /**
     * The constructor never sets id, so it remains null unless assigned directly after
     * construction.
     */
    public String id;
    public String title;
    public String createTime;
    /**
     * An int code; the shown code gives its values no meaning.
     */
    public int status;
    public String username;
    public String contactPhone;

    public ChangeServiceBaseResult(String title, String createTime, int status, String username, String contactPhone) {
        this.title = title;
        this.createTime = createTime;
        this.status = status;
        this.username = username;
        this.contactPhone = contactPhone;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }

    public String getUsername() {
        return username;
    }

    public String getContactPhone() {
        return contactPhone;
    }

}
