package gg.calnetia.sentinel.client.license.validation;

import gg.calnetia.sentinel.client.util.MachineFingerprint;

import org.jspecify.annotations.Nullable;

/**
 * Parameters for validating a license.
 *
 * <p>The validation request may carry a license key, a product, a server
 * identifier, an IP address, connection details and listing details.
 *
 * <p>Thread safety: This class is immutable and thread-safe.
 */
public final class ValidationRequest {

	private final @Nullable String key;
	private final @Nullable String product;
	/**
	 * The only non-null field: build() fills it with a machine fingerprint whenever the builder's
	 * value is null or empty.
	 */
	private final String server;
	private final @Nullable String ip;
	private final @Nullable String connectionPlatform;
	private final @Nullable String connectionValue;
	private final @Nullable String listingPlatform;
	private final @Nullable String listingResourceId;

	/**
	 * Copies the builder's fields at build time, so later setter calls on the same builder do not
	 * change this instance.
	 */
	private ValidationRequest(final Builder builder) {
		this.key = builder.key;
		this.product = builder.product;
		this.server = builder.server;
		this.ip = builder.ip;
		this.connectionPlatform = builder.connectionPlatform;
		this.connectionValue = builder.connectionValue;
		this.listingPlatform = builder.listingPlatform;
		this.listingResourceId = builder.listingResourceId;
	}

	/**
	 * Creates a new builder for constructing validation requests.
	 *
	 * @return a new builder instance
	 */
	public static Builder builder() {
		// Each call returns a fresh builder; builders are not thread-safe and should not be shared
		// across threads.
		return new Builder();
	}

	/**
	 * Returns the license key to validate, or null if not specified.
	 *
	 * @return the license key or null
	 */
	public @Nullable String getKey() {
		return key;
	}

	/**
	 * Returns the product, or null if not specified.
	 *
	 * @return the product or null
	 */
	public @Nullable String getProduct() {
		return product;
	}

	/**
	 * Returns the server identifier.
	 *
	 * @return the server identifier
	 */
	public String getServer() {
		return server;
	}

	/**
	 * Returns the IP address, or null if not provided.
	 *
	 * @return the IP address or null
	 */
	public @Nullable String getIp() {
		return ip;
	}

	/**
	 * Returns the connection platform identifier, or null if not provided.
	 *
	 * @return the connection platform identifier or null
	 */
	public @Nullable String getConnectionPlatform() {
		return connectionPlatform;
	}

	/**
	 * Returns the connection platform value, or null if not provided.
	 *
	 * @return the connection value or null
	 */
	public @Nullable String getConnectionValue() {
		return connectionValue;
	}

	/**
	 * Returns the listing platform identifier, or null if not provided.
	 *
	 * @return the listing platform or null
	 */
	public @Nullable String getListingPlatform() {
		return listingPlatform;
	}

	/**
	 * Returns the listing resource identifier, or null if not provided.
	 *
	 * @return the listing resource ID or null
	 */
	public @Nullable String getListingResourceId() {
		return listingResourceId;
	}

	/**
	 * Builder for {@link ValidationRequest}.
	 *
	 * <p>Thread safety: This class is NOT thread-safe.
	 */
	public static final class Builder {

		private @Nullable String key;
		private @Nullable String product;
		/**
		 * Nullable here, unlike the request's field, because it stays unset until build() runs.
		 */
		private @Nullable String server;
		private @Nullable String ip;
		private @Nullable String connectionPlatform;
		private @Nullable String connectionValue;
		private @Nullable String listingPlatform;
		private @Nullable String listingResourceId;

		private Builder() {
		}

		/**
		 * Sets the license key to validate.
		 *
		 * @param key the license key
		 * @return this builder for chaining
		 */
		public Builder key(final String key) {
			// Setters take non-null arguments under the package's null-marking; calling one twice
			// keeps the last value.
			this.key = key;
			return this;
		}

		/**
		 * Sets the product.
		 */
		public Builder product(final String product) {
			this.product = product;
			return this;
		}

		/**
		 * Sets the server identifier.
		 */
		public Builder server(final String server) {
			this.server = server;
			return this;
		}

		/**
		 * Sets the IP address (optional).
		 */
		public Builder ip(final String ip) {
			// Optional: if never called, the request reports a null IP.
			this.ip = ip;
			return this;
		}

		/**
		 * Sets the connection platform identifier.
		 *
		 * @param connectionPlatform the connection platform identifier
		 * @return this builder for chaining
		 */
		public Builder connectionPlatform(final String connectionPlatform) {
			this.connectionPlatform = connectionPlatform;
			return this;
		}

		/**
		 * Sets the connection platform value.
		 *
		 * @param connectionValue the connection value
		 * @return this builder for chaining
		 */
		public Builder connectionValue(final String connectionValue) {
			this.connectionValue = connectionValue;
			return this;
		}

		/**
		 * Sets the listing platform identifier.
		 */
		public Builder listingPlatform(final String listingPlatform) {
			this.listingPlatform = listingPlatform;
			return this;
		}

		/**
		 * Sets the listing resource identifier.
		 */
		public Builder listingResourceId(final String listingResourceId) {
			this.listingResourceId = listingResourceId;
			return this;
		}

		/**
		 * Builds the validation request.
		 *
		 * @return the validation request
		 */
		public ValidationRequest build() {

			// Auto-generate server identifier if not provided
			if (this.server == null || this.server.isEmpty()) {
				// Written back into the builder, so later build() calls reuse this value instead
				// of generating another. An empty string counts as unset, but a whitespace-only
				// server is kept as given.
				this.server = MachineFingerprint.generate();
			}

			// The private constructor reads the fields directly, so server is already non-null at
			// this point.
			return new ValidationRequest(this);
		}
	}
}
