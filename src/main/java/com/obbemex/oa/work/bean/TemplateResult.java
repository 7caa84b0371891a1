/*
 * Nests the approve_detail reply as a code, then a ResultBean, then a TemplateResultBean for the
 * one application. The outer wrapper and ResultBean are not Serializable, so only
 * getTemplateResult() and what it holds can go into an Intent. The field groups stay raw JSON text
 * in template_result, and readers parse them when they need them. All three lists start as empty
 * ArrayLists, so a reply that omits them gives empty lists rather than null.
 */
package com.obbemex.oa.work.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply of approve_detail (read with fastjson): one submitted application with its fields
 * (template_result: a JSON array of groups, each a JSON array of Templatekey), its approvers in
 * order, its CC people and its explanation attachments. The application travels as an extra, so it
 * and its parts are Serializable.
 */
public class TemplateResult {
	private String code;
	/**
	 * Null when the reply has no result, in which case getTemplateResult cannot be reached.
	 */
	private ResultBean result;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public ResultBean getResult() {
		return result;
	}

	public void setResult(ResultBean result) {
		this.result = result;
	}

	/**
	 * Plain wrapper, not Serializable. Code that passes data between screens hands over its
	 * templateResult instead.
	 */
	public static class ResultBean {
		private TemplateResultBean templateResult;

		public TemplateResultBean getTemplateResult() {
			return templateResult;
		}

		public void setTemplateResult(TemplateResultBean templateResult) {
			this.templateResult = templateResult;
		}

		public static class TemplateResultBean implements Serializable {
			private String template_uuid;
			private String template_name;
			/**
			 * Kept as text like every other flag here, so it is checked with String comparison and
			 * not as a boolean.
			 */
			private String template_is_append;
			/**
			 * state, is_urge and is_cancel all arrive as strings. A test such as "1".equals(state)
			 * is false for null, whereas state.equals("1") would throw.
			 */
			private String state;
			private String is_urge;
			private String is_cancel;
			private String user_name;
			private String user_head_pic;
			/**
			 * Stays a String in the bean, so it serializes as plain text. Every reader has to
			 * parse it into groups of Templatekey before use, and a malformed value fails at that
			 * parse and not here.
			 */
			private String template_result;
			/**
			 * The empty default covers a reply without approveUsers. An explicit
			 * setApproveUsers(null) still replaces it with null.
			 */
			private List<ApproveUsersBean> approveUsers = new ArrayList<>();
			/**
			 * Same empty default as approveUsers; CC people have no order that matters to any code
			 * here.
			 */
			private List<CcUsersBean> ccUsers = new ArrayList<>();
			/**
			 * Explanation attachments in the same four-field shape as Introfile.
			 */
			private List<IntroFilesBean> introFiles = new ArrayList<>();

			public String getTemplate_uuid() {
				return template_uuid;
			}

			public void setTemplate_uuid(String template_uuid) {
				this.template_uuid = template_uuid;
			}

			public String getTemplate_name() {
				return template_name;
			}

			public void setTemplate_name(String template_name) {
				this.template_name = template_name;
			}

			public String getTemplate_is_append() {
				return template_is_append;
			}

			public void setTemplate_is_append(String template_is_append) {
				this.template_is_append = template_is_append;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}

			public String getIs_urge() {
				return is_urge;
			}

			public void setIs_urge(String is_urge) {
				this.is_urge = is_urge;
			}

			public String getIs_cancel() {
				return is_cancel;
			}

			public void setIs_cancel(String is_cancel) {
				this.is_cancel = is_cancel;
			}

			public String getUser_name() {
				return user_name;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public String getUser_head_pic() {
				return user_head_pic;
			}

			public void setUser_head_pic(String user_head_pic) {
				this.user_head_pic = user_head_pic;
			}

			public String getTemplate_result() {
				return template_result;
			}

			public void setTemplate_result(String template_result) {
				this.template_result = template_result;
			}

			public List<ApproveUsersBean> getApproveUsers() {
				return approveUsers;
			}

			public void setApproveUsers(List<ApproveUsersBean> approveUsers) {
				this.approveUsers = approveUsers;
			}

			public List<CcUsersBean> getCcUsers() {
				return ccUsers;
			}

			public void setCcUsers(List<CcUsersBean> ccUsers) {
				this.ccUsers = ccUsers;
			}

			public List<IntroFilesBean> getIntroFiles() {
				return introFiles;
			}

			public void setIntroFiles(List<IntroFilesBean> introFiles) {
				this.introFiles = introFiles;
			}

			/** approve_state: "0" not reached yet, "1" deciding now, "2" rejected, "3" agreed, "4" passed on. */
			public static class ApproveUsersBean implements Serializable {
				private String user_uuid;
				private String user_name;
				private String user_head_pic;
				/**
				 * Kept as text. An approver's place in the approval chain comes from their
				 * position in approveUsers, not from this value.
				 */
				private String approve_state;
				/**
				 * Free text stored as sent; may be null when the approver has not written
				 * anything.
				 */
				private String content;

				public String getUser_uuid() {
					return user_uuid;
				}

				public void setUser_uuid(String user_uuid) {
					this.user_uuid = user_uuid;
				}

				public String getUser_name() {
					return user_name;
				}

				public void setUser_name(String user_name) {
					this.user_name = user_name;
				}

				public String getUser_head_pic() {
					return user_head_pic;
				}

				public void setUser_head_pic(String user_head_pic) {
					this.user_head_pic = user_head_pic;
				}

				public String getApprove_state() {
					return approve_state;
				}

				public void setApprove_state(String approve_state) {
					this.approve_state = approve_state;
				}

				public String getContent() {
					return content;
				}

				public void setContent(String content) {
					this.content = content;
				}
			}

			/**
			 * Has the same identity fields as ApproveUsersBean but no state or content, because a
			 * CC person is only listed and never decides.
			 */
			public static class CcUsersBean implements Serializable {
				private String user_uuid;
				private String user_name;
				private String user_head_pic;

				public String getUser_uuid() {
					return user_uuid;
				}

				public void setUser_uuid(String user_uuid) {
					this.user_uuid = user_uuid;
				}

				public String getUser_name() {
					return user_name;
				}

				public void setUser_name(String user_name) {
					this.user_name = user_name;
				}

				public String getUser_head_pic() {
					return user_head_pic;
				}

				public void setUser_head_pic(String user_head_pic) {
					this.user_head_pic = user_head_pic;
				}
			}

			/**
			 * Must stay Serializable along with its enclosing bean. Otherwise writing the
			 * application into an Intent fails at run time with NotSerializableException.
			 */
			public static class IntroFilesBean implements Serializable {
				private String file_key;
				private String file_url;
				private String file_type;
				private String file_name;

				public String getFile_key() {
					return file_key;
				}

				public void setFile_key(String file_key) {
					this.file_key = file_key;
				}

				public String getFile_url() {
					return file_url;
				}

				public void setFile_url(String file_url) {
					this.file_url = file_url;
				}

				public String getFile_type() {
					return file_type;
				}

				public void setFile_type(String file_type) {
					this.file_type = file_type;
				}

				public String getFile_name() {
					return file_name;
				}

				public void setFile_name(String file_name) {
					this.file_name = file_name;
				}
			}
		}
	}
}
