package cybemex.project.common.component;

import cybemex.project.voice.gif.BasicComponent;

/**
 * Base of the view parts of a room (chairs, friend-request cards): a BasicComponent, whose posts
 * stop once destroy has run.
 */
public class BasicViewComponent extends BasicComponent {
}
