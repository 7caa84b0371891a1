/*
 * Wraps the template_manager reply as a code plus a ResultBean that splits the company's templates
 * into a shown list and a hidden list. Both lists start empty, so a reply missing either key
 * leaves an empty list instead of null.
 */
package com.obbemex.oa.work.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reply of template_manager (read with fastjson): the company's templates, shown and hidden.
 */
public class Template_manager {
	private String code;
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

	public static class ResultBean {
		private List<Template> templateShowList = new ArrayList<>();
		/**
		 * Independent of templateShowList. Nothing here stops one template from appearing in both,
		 * and moving one means removing it from one list and adding it to the other.
		 */
		private List<Template> templateHideList = new ArrayList<>();

		public List<Template> getTemplateShowList() {
			return templateShowList;
		}

		public void setTemplateShowList(List<Template> templateShowList) {
			this.templateShowList = templateShowList;
		}

		public List<Template> getTemplateHideList() {
			return templateHideList;
		}

		public void setTemplateHideList(List<Template> templateHideList) {
			this.templateHideList = templateHideList;
		}
	}
}
