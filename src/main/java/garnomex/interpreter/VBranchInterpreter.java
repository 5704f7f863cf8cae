/*
 * Builds a fresh VBranch for the tag, reading no attributes or data.
 */
package garnomex.interpreter;

import garnomex.Tag;
import garnomex.VBranch;

public class VBranchInterpreter extends TagInterpreter{
    public Object interpretObject(Tag xtag){
	return(new VBranch());
    }
}
