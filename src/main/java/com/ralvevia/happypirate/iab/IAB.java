package com.ralvevia.happypirate.iab;

/** The packs of flooz on sale; the engine names a pack by its place in packs. */
public class IAB {
	public static class Pack {
		/** The store's product id. */
		public final String id;
		/** The name the engine knows the pack by. */
		public final String productId;

		Pack(String id, String productId) {
			this.id = id;
			this.productId = productId;
		}
	}

	/**
	 * Order matters: the engine refers to a pack by its index here, so reordering or removing
	 * entries changes which pack it means.
	 */
	public static final Pack[] packs = {
		new Pack("com.ralvevia.happypirate.flooz1", "flooz1"),
		new Pack("com.ralvevia.happypirate.flooz2", "flooz2"),
		new Pack("com.ralvevia.happypirate.flooz3", "flooz3"),
		new Pack("com.ralvevia.happypirate.flooz4", "flooz4"),
	};

	/** The pack sold under a store product id, or null. */
	static Pack packWithId(String id) {
		// A null id matches no pack.
		for (Pack p : packs) {
			if (p.id.equals(id)) {
				return p;
			}
		}
		return null;
	}
}
