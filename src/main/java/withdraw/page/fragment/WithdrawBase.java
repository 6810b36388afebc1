/*
 * Empty class with no members or behavior.
 */
package withdraw.page.fragment;

public class WithdrawBase {
}
