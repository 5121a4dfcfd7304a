/*
 * Plain holder for one parsed guide row; its fields are set and read only through the accessors,
 * with no checks.
 */
package cn.bririrel.tvmao;

/**
 * One row of a tvmao guide page: its time text, its start in seconds, its title (may hold HTML)
 * and the address of the programme's page.
 */
public class TvmaoEpgBean {

	private String programTime;
	/**
	 * Start of the programme in seconds; 0 until setSt is called.
	 */
	private long st;
	private String programTitle;
	private String programUrl;

	public String getProgramTime() {
		return programTime;
	}

	public void setProgramTime(String programTime) {
		this.programTime = programTime;
	}

	public long getSt() {
		return st;
	}

	public void setSt(long st) {
		this.st = st;
	}

	public String getProgramTitle() {
		return programTitle;
	}

	public void setProgramTitle(String programTitle) {
		this.programTitle = programTitle;
	}

	public String getProgramUrl() {
		return programUrl;
	}

	public void setProgramUrl(String programUrl) {
		this.programUrl = programUrl;
	}
}
