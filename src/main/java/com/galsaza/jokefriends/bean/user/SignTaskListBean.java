/*
 * Groups sign and task data: an integralVO of unknown type, a UserSignVOBean with days, status,
 * taskId and a list of strings, and a list of task entries. None of these classes is Parcelable.
 */
package com.galsaza.jokefriends.bean.user;

import com.galsaza.jokefriends.bean.DefaultBean;

import java.util.List;

public class SignTaskListBean extends DefaultBean {

    /**
     * Typed as Object, so callers must check and cast whatever is stored here.
     */
    private Object integralVO;

    public Object getIntegralVO() {
        return integralVO;
    }

    public void setIntegralVO(Object integralVO) {
        this.integralVO = integralVO;
    }

    private UserSignVOBean userSignVO;
    /**
     * The element type is unknown (List<?>), so items can be read only as Object, and nothing but
     * null can be added through this reference.
     */
    private List<?> userTaskInfoVOS;

    public UserSignVOBean getUserSignVO() {
        return userSignVO;
    }

    public void setUserSignVO(UserSignVOBean userSignVO) {
        this.userSignVO = userSignVO;
    }

    public List<?> getUserTaskInfoVOS() {
        return userTaskInfoVOS;
    }

    public void setUserTaskInfoVOS(List<?> userTaskInfoVOS) {
        this.userTaskInfoVOS = userTaskInfoVOS;
    }

    /**
     * Static nested, so it can be created without an enclosing SignTaskListBean instance.
     */
    public static class UserSignVOBean {
        private int days;
        private int status;
        private String taskId;
        private List<String> integralList;

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public List<String> getIntegralList() {
            return integralList;
        }

        public void setIntegralList(List<String> integralList) {
            this.integralList = integralList;
        }
    }
}
