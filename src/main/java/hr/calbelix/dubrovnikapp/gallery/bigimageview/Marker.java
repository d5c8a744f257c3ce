/*
 * Empty package-private marker interface that declares no methods of its own.
 */
package hr.calbelix.dubrovnikapp.gallery.bigimageview;

interface Marker {

}
