package me.lanrolor.finaly.app;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;

import java.util.List;

import me.lanrolor.finaly.db.RecordDao;
import me.lanrolor.finaly.model.Record;

/**
 * One page of the user's cloud records (LoginActivity.queryPage): saves them locally and asks for
 * the next page while a page comes back full; after the last page the login is done.
 */
class QueryCallback extends FindCallback<AVObject> {
    final LoginActivity activity;
    final boolean isCloud;
    final AVUser user;
    final AVQuery query;
    final int page;

    QueryCallback(LoginActivity activity, boolean isCloud, AVUser user, AVQuery query, int page) {
        this.activity = activity;
        this.isCloud = isCloud;
        this.user = user;
        this.query = query;
        this.page = page;
    }

    @Override
    public void done(List<AVObject> list, AVException e) {
        if (e != null) {
            activity.progressDialog.dismiss();
            activity.showMessage(e.getMessage());
            return;
        }
        RecordDao recordDao = new RecordDao(activity);
        for (AVObject object : list) {
            recordDao.saveFromCloud(toRecord(object));
        }
        // A full page (queryPage asks for 100) may be followed by more.
        if (list.size() == 100) {
            activity.queryPage(query, user, page + 1, isCloud);
        } else {
            activity.handler.obtainMessage(0, "登录成功，云端记录已同步").sendToTarget();
        }
    }

    /**
     * A cloud object of class "Record" as a local record; it is in sync, so its status is 1.
     */
    static Record toRecord(AVObject object) {
        Record record = new Record();
        record.setId(object.getString("recordId"));
        record.setClasses(object.getInt("classes"));
        record.setTypeId(object.getInt("type"));
        record.setFee(object.getString("cost"));
        record.setComment(object.getString("comment"));
        record.setDate(object.getString("date"));
        record.setTime(object.getString("time"));
        record.setStatus(1);
        return record;
    }
}
