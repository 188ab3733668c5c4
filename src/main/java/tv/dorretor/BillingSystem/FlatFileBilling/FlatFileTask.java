/*
 * Declares a class with no members of its own, which only inherits the constants of
 * FlatFileSystemConstants.
 */
package tv.dorretor.BillingSystem.FlatFileBilling;

public class FlatFileTask implements FlatFileSystemConstants {
}
