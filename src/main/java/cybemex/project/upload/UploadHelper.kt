/*
 * Declares an empty class with no members and no behaviour.
 */
package cybemex.project.upload

class UploadHelper
