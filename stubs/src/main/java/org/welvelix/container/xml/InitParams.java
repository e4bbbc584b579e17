// Stand-in for the platform: the parameters a component is configured with.
package org.welvelix.container.xml;

public class InitParams {
}
