/*
 * Plain mutable holder of string fields for many kinds of list entries, including timetables,
 * syllabi, branches, services, courses, videos, batches, departments and question uploads. Each
 * field starts as null and changes only through its setter, and each getter returns exactly what
 * was last stored. Nothing ties fields together, so any mix may be set. The adapters each read one
 * field for display: branch_name, sub, title or vdo_upload_title, plus vdo_upload_link for
 * downloads. The filters also lowercase their field, so it must be set before an item is filtered.
 */
package com.app.purplehat.items;

public class CommonItems {

	/**
	 * Timetable fields. No accessor checks or converts values, so ids stay text rather than
	 * numbers.
	 */
	private String timetable_id;
	private String timetable_title;
	private String timetable_pdf;
	/**
	 * Syllabus fields. The pdf entries and syllabus_id are stored independently, with no link
	 * between them enforced.
	 */
	private String syllabus_pdf_id;
	private String syllabus_id;
	private String syllabus_title;
	private String syllabus_pdf_title;
	private String syllabus_pdf_file;
	/**
	 * Branch fields. BranchAdapter shows branch_name.
	 */
	private String branch_id;
	private String branch_name;
	private String branch_status;
	/**
	 * Service fields, set and read independently of the branch fields above.
	 */
	private String other_service_details;
	private String other_service_status;
	private String other_service_name;
	private String other_service_id;
	/**
	 * VideoListViewAdapter shows and searches sub, so items for that list need a non-null sub.
	 */
	private String maincourseid;
	private String semid;
	private String subid;
	private String maincourse;
	private String sub;
	private String sem;
	private String cycle;
	/**
	 * pdf_date is kept as raw text; nothing here parses it as a date.
	 */
	private String pdf;
	private String pdf_id;
	private String pdf_date;
	/**
	 * Stored exactly as given, with no format check on mob or email.
	 */
	private String name;
	private String mob;
	private String email;
	private String college;
	private String city;
	/**
	 * ViewAdapter shows and searches title, so items for it need title set.
	 */
	private String title;
	/**
	 * Video fields. VdoViewAdapter shows vdo_upload_title, and when the row's icon is tapped it
	 * URL-encodes vdo_upload_link into a download address. The date fields stay plain text.
	 */
	private String vdo_mc_title;
	private String vdo_mc_id;
	private String vdo_subject_title;
	private String vdo_subject_id;
	private String vdo_upload_date;
	private String vdo_upload_link;
	private String vdo_subject_date;
	private String vdo_upload_id;
	private String vdo_upload_title;
	/**
	 * Batch fields, stored as text with no meaning given to status values here.
	 */
	private String upcomingbatch_id;
	private String upcomingbatch_detail;
	private String upcomingbatch_status;
	private String upcomingbatch_location;
	private String department_id;
	private String department_name;
	private String batchyear_id;
	private String batchyear_name;
	private String batchyear_status;
	/**
	 * Question upload fields, mirroring the video upload set with id, date, title and link.
	 */
	private String qsn_upload_id;
	private String qsn_upload_date;
	private String qsn_upload_title;
	private String qsn_upload_link;
	/**
	 * Declared after the question fields, but its accessors sit with the other department
	 * accessors.
	 */
	private String department_status;

	public String getTimetable_id() {
		return timetable_id;
	}

	public void setTimetable_id(String timetable_id) {
		this.timetable_id = timetable_id;
	}

	public String getTimetable_title() {
		return timetable_title;
	}

	public void setTimetable_title(String timetable_title) {
		this.timetable_title = timetable_title;
	}

	public String getTimetable_pdf() {
		return timetable_pdf;
	}

	public void setTimetable_pdf(String timetable_pdf) {
		this.timetable_pdf = timetable_pdf;
	}

	public String getSyllabus_pdf_id() {
		return syllabus_pdf_id;
	}

	public void setSyllabus_pdf_id(String syllabus_pdf_id) {
		this.syllabus_pdf_id = syllabus_pdf_id;
	}

	public String getSyllabus_id() {
		return syllabus_id;
	}

	public void setSyllabus_id(String syllabus_id) {
		this.syllabus_id = syllabus_id;
	}

	public String getSyllabus_title() {
		return syllabus_title;
	}

	public void setSyllabus_title(String syllabus_title) {
		this.syllabus_title = syllabus_title;
	}

	public String getSyllabus_pdf_title() {
		return syllabus_pdf_title;
	}

	public void setSyllabus_pdf_title(String syllabus_pdf_title) {
		this.syllabus_pdf_title = syllabus_pdf_title;
	}

	public String getSyllabus_pdf_file() {
		return syllabus_pdf_file;
	}

	public void setSyllabus_pdf_file(String syllabus_pdf_file) {
		this.syllabus_pdf_file = syllabus_pdf_file;
	}

	public String getBranch_id() {
		return branch_id;
	}

	public void setBranch_id(String branch_id) {
		this.branch_id = branch_id;
	}

	/**
	 * BranchAdapter reads this both for row text and for filtering, so a null here fails when a
	 * non-empty search runs.
	 */
	public String getBranch_name() {
		return branch_name;
	}

	public void setBranch_name(String branch_name) {
		this.branch_name = branch_name;
	}

	public String getBranch_status() {
		return branch_status;
	}

	public void setBranch_status(String branch_status) {
		this.branch_status = branch_status;
	}

	public String getOther_service_details() {
		return other_service_details;
	}

	public void setOther_service_details(String other_service_details) {
		this.other_service_details = other_service_details;
	}

	public String getOther_service_id() {
		return other_service_id;
	}

	public void setOther_service_id(String other_service_id) {
		this.other_service_id = other_service_id;
	}

	public String getOther_service_name() {
		return other_service_name;
	}

	public void setOther_service_name(String other_service_name) {
		this.other_service_name = other_service_name;
	}

	public String getOther_service_status() {
		return other_service_status;
	}

	public void setOther_service_status(String other_service_status) {
		this.other_service_status = other_service_status;
	}

	public String getMaincourseid() {
		return maincourseid;
	}

	public void setMaincourseid(String maincourseid) {
		this.maincourseid = maincourseid;
	}

	public String getSemid() {
		return semid;
	}

	public void setSemid(String semid) {
		this.semid = semid;
	}

	public String getSubid() {
		return subid;
	}

	public void setSubid(String subid) {
		this.subid = subid;
	}

	public String getMaincourse() {
		return maincourse;
	}

	public void setMaincourse(String maincourse) {
		this.maincourse = maincourse;
	}

	/**
	 * Read by VideoListViewAdapter on every bind and on every non-empty filter.
	 */
	public String getSub() {
		return sub;
	}

	public void setSub(String sub) {
		this.sub = sub;
	}

	public String getSem() {
		return sem;
	}

	public void setSem(String sem) {
		this.sem = sem;
	}

	public String getCycle() {
		return cycle;
	}

	public void setCycle(String cycle) {
		this.cycle = cycle;
	}

	public String getPdf() {
		return pdf;
	}

	public void setPdf(String pdf) {
		this.pdf = pdf;
	}

	public String getPdf_id() {
		return pdf_id;
	}

	public void setPdf_id(String pdf_id) {
		this.pdf_id = pdf_id;
	}

	public String getPdf_date() {
		return pdf_date;
	}

	public void setPdf_date(String pdf_date) {
		this.pdf_date = pdf_date;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMob() {
		return mob;
	}

	public void setMob(String mob) {
		this.mob = mob;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	/**
	 * Read by ViewAdapter for the course text and by its filter.
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVdo_mc_id() {
		return vdo_mc_id;
	}

	public void setVdo_mc_id(String vdo_mc_id) {
		this.vdo_mc_id = vdo_mc_id;
	}

	public String getVdo_mc_title() {
		return vdo_mc_title;
	}

	public void setVdo_mc_title(String vdo_mc_title) {
		this.vdo_mc_title = vdo_mc_title;
	}

	public String getVdo_subject_id() {
		return vdo_subject_id;
	}

	public void setVdo_subject_id(String vdo_subject_id) {
		this.vdo_subject_id = vdo_subject_id;
	}

	public String getVdo_subject_title() {
		return vdo_subject_title;
	}

	public void setVdo_subject_title(String vdo_subject_title) {
		this.vdo_subject_title = vdo_subject_title;
	}

	public String getVdo_subject_date() {
		return vdo_subject_date;
	}

	public void setVdo_subject_date(String vdo_subject_date) {
		this.vdo_subject_date = vdo_subject_date;
	}

	public String getVdo_upload_date() {
		return vdo_upload_date;
	}

	public void setVdo_upload_date(String vdo_upload_date) {
		this.vdo_upload_date = vdo_upload_date;
	}

	/**
	 * Supplies the row text in VdoViewAdapter.
	 */
	public String getVdo_upload_title() {
		return vdo_upload_title;
	}

	public void setVdo_upload_title(String vdo_upload_title) {
		this.vdo_upload_title = vdo_upload_title;
	}

	/**
	 * Read only when the download icon is tapped, not when the row is bound.
	 */
	public String getVdo_upload_link() {
		return vdo_upload_link;
	}

	/**
	 * Stored unencoded; escaping happens when VdoViewAdapter builds the download address.
	 */
	public void setVdo_upload_link(String vdo_upload_link) {
		this.vdo_upload_link = vdo_upload_link;
	}

	public String getVdo_upload_id() {
		return vdo_upload_id;
	}

	public void setVdo_upload_id(String vdo_upload_id) {
		this.vdo_upload_id = vdo_upload_id;
	}

	public String getUpcomingbatch_id() {
		return upcomingbatch_id;
	}

	public void setUpcomingbatch_id(String upcomingbatch_id) {
		this.upcomingbatch_id = upcomingbatch_id;
	}

	public String getUpcomingbatch_detail() {
		return upcomingbatch_detail;
	}

	public void setUpcomingbatch_detail(String upcomingbatch_detail) {
		this.upcomingbatch_detail = upcomingbatch_detail;
	}

	public String getUpcomingbatch_location() {
		return upcomingbatch_location;
	}

	public void setUpcomingbatch_location(String upcomingbatch_location) {
		this.upcomingbatch_location = upcomingbatch_location;
	}

	public String getUpcomingbatch_status() {
		return upcomingbatch_status;
	}

	public void setUpcomingbatch_status(String upcomingbatch_status) {
		this.upcomingbatch_status = upcomingbatch_status;
	}

	public String getDepartment_id() {
		return department_id;
	}

	public void setDepartment_id(String department_id) {
		this.department_id = department_id;
	}

	public String getDepartment_name() {
		return department_name;
	}

	public void setDepartment_name(String department_name) {
		this.department_name = department_name;
	}

	public String getDepartment_status() {
		return department_status;
	}

	public void setDepartment_status(String department_status) {
		this.department_status = department_status;
	}

	public String getBatchyear_id() {
		return batchyear_id;
	}

	public void setBatchyear_id(String batchyear_id) {
		this.batchyear_id = batchyear_id;
	}

	public String getBatchyear_name() {
		return batchyear_name;
	}

	public void setBatchyear_name(String batchyear_name) {
		this.batchyear_name = batchyear_name;
	}

	public String getBatchyear_status() {
		return batchyear_status;
	}

	public void setBatchyear_status(String batchyear_status) {
		this.batchyear_status = batchyear_status;
	}

	public String getQsn_upload_id() {
		return qsn_upload_id;
	}

	public void setQsn_upload_id(String qsn_upload_id) {
		this.qsn_upload_id = qsn_upload_id;
	}

	public String getQsn_upload_date() {
		return qsn_upload_date;
	}

	public void setQsn_upload_date(String qsn_upload_date) {
		this.qsn_upload_date = qsn_upload_date;
	}

	public String getQsn_upload_title() {
		return qsn_upload_title;
	}

	public void setQsn_upload_title(String qsn_upload_title) {
		this.qsn_upload_title = qsn_upload_title;
	}

	public String getQsn_upload_link() {
		return qsn_upload_link;
	}

	public void setQsn_upload_link(String qsn_upload_link) {
		this.qsn_upload_link = qsn_upload_link;
	}
}
