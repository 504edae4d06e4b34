/*
 * An InstanceProvider under another name; it adds no members.
 */
package runtime;

import inject.InstanceProvider;

public interface Producer extends InstanceProvider {}
