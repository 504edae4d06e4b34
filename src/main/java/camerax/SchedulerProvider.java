/*
 * Adds nothing to InstanceProvider; it only gives a get() provider a separate type.
 */
package camerax;

import inject.InstanceProvider;

public interface SchedulerProvider extends InstanceProvider {}
