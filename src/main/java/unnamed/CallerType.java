package unnamed;

/** Who calls: a contact, a number not in the contacts, no number given, or a withheld number. */
public enum CallerType {
	CONTACT, NUMBER, UNKNOWN, PRIVATE
}
