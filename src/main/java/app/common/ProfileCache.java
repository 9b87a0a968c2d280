/*
 * Keeps one shared, in-memory cache of SymbolListModel objects keyed by a CodedText made from
 * profile id and type. getInstance creates the shared cache on first use. getOrCreateProfile looks
 * up a profile or builds, names and registers a new one; getDefaultProfile picks the default id by
 * screen region. mergeProfile folds an incoming profile into an equal cached one, or adds it if
 * absent. Every map access locks on profilesById.
 */
package app.common;

import java.util.ArrayList;
import java.util.HashMap;

import app.config.ScreenSettings;
import app.enums.AppSettingKey;
import app.enums.Region;
import app.keys.CodedText;
import app.lang.Language;
import app.model3.SymbolListModel;
import app.text.StringUtils;

/**
 * Cache of in-memory SymbolListModels by id and type.
 */
public final class ProfileCache {
	public static ProfileCache instance;
	/**
	 * Chooses which id gets the special client-list name in getOrCreateProfile: "1" becomes
	 * "List+" when true, and "default" becomes "User Profile" when false.
	 */
	public static boolean useListProfile;

	public final ScreenSettings appSession;
	public final ArrayList profiles; // List of SymbolListModel (in memory only)
	public final HashMap profilesById; // Map of SymbolListModel (in memory only)
	public final ArrayList codes = new ArrayList(); // Exchanges to watch, from the info server config
	
	public ProfileCache() {
		this.appSession = ScreenSettings.getInstance();
		this.profiles = new ArrayList();
		this.profilesById = new HashMap();
	}

	/**
	 * Class-level synchronization ensures concurrent first calls never build two caches.
	 */
	public static synchronized ProfileCache getInstance() {
		if (instance == null) {
			instance = new ProfileCache();
		}

		return instance;
	}

	/**
	 * A profile with a null symbolKey is ignored. A cached profile that is not equal is left
	 * untouched and the incoming one is dropped. On a match, the cached object is updated in
	 * place.
	 */
	public final void mergeProfile(final SymbolListModel profile) {
		synchronized (this.profilesById) {
			final CodedText profileKey = profile.symbolKey;
		
			if (profileKey != null) {
				final SymbolListModel existingProfile = (SymbolListModel) this.profilesById.get(profileKey);

				if (existingProfile != null) {
					if (profile.equals(existingProfile)) {
						// Already in the cache, do a soft update
						existingProfile.undoStack.merge(profile.undoStack);
						existingProfile.setList(profile.symbolList, false);
						existingProfile.setList(profile.editingList, true);
						
						// Clearing before putAll replaces the index contents instead of merging
						// keys.
						if (existingProfile.symbolIndex.size() > 0) {
							existingProfile.symbolIndex.clear();
						}

						if (profile.symbolIndex.size() > 0) {
							existingProfile.symbolIndex.putAll(profile.symbolIndex);
						}
					}
				} else {
					// Save SymbolListModel to cache (not storage)					
					this.profilesById.put((CodedText) profile.symbolKey.clone(), profile);
				}
			}
		}
	}

	public final SymbolListModel getDefaultProfile() {
		// VN screens use "default" and all others use "1"; noExpire true means a missing profile
		// is always created.
		final String defaultId = (this.appSession.screenType == Region.VN) ? "default" : "1";
		SymbolListModel profile = this.getOrCreateProfile(defaultId, 4, true);
		
		// Sets the name only when the profile has no text yet.
		if (!profile.undoStack.hasText()) {
			profile.undoStack.put(Language.English, "User Profile");
			profile.dispatch(AppSettingKey.LongName);
		}
		
		return profile;
	}

	/**
	 * Returns null for an empty id, or when the profile is absent and noExpire is false.
	 */
	public final SymbolListModel getOrCreateProfile(final String profileId, final int profileType, final boolean noExpire) {
		SymbolListModel profile = null;
		
		synchronized (this.profilesById) {
			if (!StringUtils.isEmpty(profileId)) {
				CodedText profileKey = new CodedText(profileId, profileType);
				
				if (this.profilesById.containsKey(profileKey)) {
					profile = (SymbolListModel) this.profilesById.get(profileKey);
				}

				if (profile == null && noExpire) {
					// Create new
					profile = new SymbolListModel(profileId, profileType);
					
					// Set default string for client list
					String sourceName = ((profileId.equals((useListProfile) ? "1" : "default")) ? ((useListProfile) ? "List+" : "User Profile") : profileId);
					profile.undoStack.put(Language.English, sourceName);						
					profile.dispatch(AppSettingKey.LongName);
				
					// Add to memory cache
					this.profilesById.put(profile.symbolKey, profile);
				}
			}
		}

		return profile;
	}
}
