package com.dalvitor.app.data;

import java.util.List;

/**
 * A page of courses as the course server answers it.
 */
public class PSlistBean {
    private List<CourseListBean> courseList;

    public List<CourseListBean> getCourseList() {
        return courseList;
    }

    public static class CourseListBean {
        private String courseid;
        private String coursename;

        public String getCourseid() {
            return courseid;
        }

        public String getCoursename() {
            return coursename;
        }
    }
}
