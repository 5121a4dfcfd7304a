/*
 * Builds the aapt resource package in a fixed order, and each step depends on the one before it.
 * First, main rebuilds target/res from the app's resources plus the library's values file. Next,
 * defined walks that tree to list every resource type and name, and readR maps R.java's classes
 * and fields to their 0x7f ids. The pairs present in both become public.xml, which has to be
 * written before aapt runs so that aapt honours it. Last, aapt's app R is discarded.
 */
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Build step: packages src/main/res with Debian's aapt into target/resources.ap_ so that each
 * resource keeps the id that src/main/java/cn/selnonor/btzztqq/R.java gives it.
 *
 * It copies the resources and SmartTabLayout's values into target/res, writes values/public.xml
 * with a public entry for every defined resource that R.java names (and an id item for every
 * R.id), runs aapt, and keeps aapt's R of com.ogaclejapan.smarttablayout only.
 *
 * Arguments: project dir, target dir, SmartTabLayout's res dir.
 */
public class AaptPackage {

	static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";

	public static void main(String[] args) throws Exception {
		Path base = Path.of(args[0]);
		Path target = Path.of(args[1]);
		Path res = target.resolve("res");
		// Clearing target/res first stops resources removed from src/main/res from lingering from
		// an earlier run.
		deleteTree(res);
		copyTree(base.resolve("src/main/res"), res);
		Files.createDirectories(res.resolve("values"));
		// The library's values go in under another file name so they cannot overwrite the app's
		// own values/values.xml.
		Files.copy(Path.of(args[2], "values/values.xml"), res.resolve("values/smarttablayout.xml"),
				StandardCopyOption.REPLACE_EXISTING);

		Map<String, Map<String, String>> ids = readR(base.resolve("src/main/java/cn/selnonor/btzztqq/R.java"));
		StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
		for (String[] tn : defined(res)) {
			Map<String, String> type = ids.get(tn[0]);
			// R field names use underscores where resource names may have dots, so a style named
			// Theme.App is looked up as Theme_App.
			String id = type == null ? null : type.get(tn[1].replace('.', '_'));
			// Resources that R.java does not name get no public entry and no fixed id. Ids are
			// left out here because the loop below emits every R.id, which avoids duplicate
			// entries.
			if (id != null && !tn[0].equals("id"))
				pub.append("\t<public type=\"").append(tn[0]).append("\" name=\"").append(tn[1])
						.append("\" id=\"").append(id).append("\"/>\n");
		}
		// Each R.id is also declared as an item, so its public entry has a resource behind it even
		// when no layout creates it with @+id.
		for (Map.Entry<String, String> e : ids.getOrDefault("id", Map.of()).entrySet()) {
			pub.append("\t<item type=\"id\" name=\"").append(e.getKey()).append("\"/>\n");
			pub.append("\t<public type=\"id\" name=\"").append(e.getKey()).append("\" id=\"")
					.append(e.getValue()).append("\"/>\n");
		}
		pub.append("</resources>\n");
		Files.writeString(res.resolve("values/public.xml"), pub.toString(), StandardCharsets.UTF_8);

		Path gen = target.resolve("generated-sources/aapt");
		deleteTree(gen);
		Files.createDirectories(gen);
		List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "-m", "--auto-add-overlay",
				"-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-S", res.toString(),
				"-I", FRAMEWORK, "-J", gen.toString(), "-F", target.resolve("resources.ap_").toString(),
				"--extra-packages", "com.ogaclejapan.smarttablayout"));
		Path assets = base.resolve("src/main/assets");
		if (Files.isDirectory(assets)) {
			cmd.add("-A");
			cmd.add(assets.toString());
		}
		// inheritIO sends aapt's messages straight to the build output, and waitFor blocks until
		// aapt exits.
		Process p = new ProcessBuilder(cmd).inheritIO().start();
		if (p.waitFor() != 0)
			throw new IllegalStateException("aapt failed");
		// R.java of the app stays the one in src/main/java
		deleteTree(gen.resolve("cn"));
	}

	/** type and name of each resource defined under res */
	static List<String[]> defined(Path res) throws Exception {
		// The seen set drops repeats of the same "type/name", such as one drawable present in
		// several density folders.
		TreeSet<String> seen = new TreeSet<>();
		List<String[]> out = new ArrayList<>();
		try (Stream<Path> files = Files.walk(res)) {
			for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
				String dir = f.getParent().getFileName().toString();
				// The type is the folder name up to its first dash: "drawable-hdpi" gives
				// drawable, "values-v21" gives values, and "layout" stays layout.
				String type = dir.contains("-") ? dir.substring(0, dir.indexOf('-')) : dir;
				if (type.equals("values")) {
					Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(f.toFile())
							.getDocumentElement();
					// Only the direct children of the root element are read.
					for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
						if (!(n instanceof Element))
							continue;
						Element e = (Element) n;
						String tag = e.getTagName();
						// The styleable itself is not added; each attr child it declares is
						// counted as an attr resource.
						if (tag.equals("declare-styleable")) {
							for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling())
								if (c instanceof Element && ((Element) c).getTagName().equals("attr"))
									add(seen, out, "attr", ((Element) c).getAttribute("name"));
							continue;
						}
						// These tags define no resource of their own.
						if (tag.equals("public") || tag.equals("eat-comment") || tag.equals("skip"))
							continue;
						// An element such as item type="id" counts under the type named by its
						// type attribute.
						if (tag.equals("item") && e.hasAttribute("type"))
							tag = e.getAttribute("type");
						// string-array, integer-array and similar tags all fall under R's array
						// type.
						if (tag.endsWith("-array"))
							tag = "array";
						add(seen, out, tag, e.getAttribute("name"));
					}
				} else {
					String name = f.getFileName().toString();
					// The name is cut at the first dot, so "icon.9.png" gives icon.
					name = name.substring(0, name.indexOf('.') < 0 ? name.length() : name.indexOf('.'));
					add(seen, out, type, name);
				}
			}
		}
		return out;
	}

	static void add(TreeSet<String> seen, List<String[]> out, String type, String name) {
		// Empty names and names containing ':' are skipped, and a repeat is skipped because
		// seen.add returns false for it.
		if (name.isEmpty() || name.contains(":") || !seen.add(type + "/" + name))
			return;
		out.add(new String[] { type, name });
	}

	static Map<String, Map<String, String>> readR(Path r) throws IOException {
		Map<String, Map<String, String>> ids = new LinkedHashMap<>();
		Pattern cls = Pattern.compile("public static final class (\\w+)");
		// Only fields written exactly as name=0x7f followed by six lowercase hex digits match,
		// with no spaces around '='.
		Pattern field = Pattern.compile("public static final int (\\w+)=(0x7f[0-9a-f]{6});");
		Map<String, String> cur = null;
		for (String line : Files.readAllLines(r, StandardCharsets.UTF_8)) {
			Matcher m = cls.matcher(line);
			// A class line opens a new map that the following fields fill. Fields that appear
			// before any class line are ignored because cur is still null.
			if (m.find()) {
				cur = new LinkedHashMap<>();
				ids.put(m.group(1), cur);
				continue;
			}
			m = field.matcher(line);
			if (m.find() && cur != null)
				cur.put(m.group(1), m.group(2));
		}
		return ids;
	}

	static void copyTree(Path from, Path to) throws IOException {
		// A missing source folder copies nothing.
		if (!Files.isDirectory(from))
			return;
		try (Stream<Path> files = Files.walk(from)) {
			// Files.walk lists each directory before its contents, so the directory is created
			// before any file is copied into it.
			for (Path f : (Iterable<Path>) files::iterator) {
				Path t = to.resolve(from.relativize(f).toString());
				if (Files.isDirectory(f))
					Files.createDirectories(t);
				else
					Files.copy(f, t, StandardCopyOption.REPLACE_EXISTING);
			}
		}
	}

	static void deleteTree(Path p) throws IOException {
		if (!Files.exists(p))
			return;
		try (Stream<Path> files = Files.walk(p)) {
			// Sorting the paths in reverse puts children before their parents, so each directory
			// is already empty when it is deleted.
			files.sorted((a, b) -> b.compareTo(a)).map(Path::toFile).forEach(File::delete);
		}
	}
}
