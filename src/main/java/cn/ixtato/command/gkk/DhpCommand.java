/*
 * Reuses the open-course parsing for another address, returning GkkBean lists.
 */
package cn.ixtato.command.gkk;

/**
 * Gets the columns of the cartoons (top.action?topID=8), in the form of the open courses'.
 */
public class DhpCommand extends GkkCommand {

	public DhpCommand(String url) {
		super(url);
	}
}
