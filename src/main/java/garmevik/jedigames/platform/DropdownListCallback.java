/*
 * Receives row selections and delete requests from DropdownAdapter.
 */
package garmevik.jedigames.platform;

interface DropdownListCallback {
    void chooseCallback(String account, String password);

    void deleteCallback(String account, int position);
}
