/*
 * Declares no members of its own beyond what BasePost provides.
 */
package app.model;

import app.post.BasePost;

public class PostRecord extends BasePost {
}
