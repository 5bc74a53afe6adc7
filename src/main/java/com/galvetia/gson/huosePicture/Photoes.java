package com.galvetia.gson.huosePicture;

import java.util.List;

/**
 * A building's photos by kind. Any of the lists may be null.
 */
public class Photoes {
	private List<Picture> renderList;
	private List<Picture> realityList;
	private List<Picture> templetList;
	private List<Picture> dwellList;
	private List<Picture> planList;

	public List<Picture> getRenderList() {
		return renderList;
	}

	public List<Picture> getRealityList() {
		return realityList;
	}

	public List<Picture> getTempletList() {
		return templetList;
	}

	public List<Picture> getDwellList() {
		return dwellList;
	}

	public List<Picture> getPlanList() {
		return planList;
	}
}
