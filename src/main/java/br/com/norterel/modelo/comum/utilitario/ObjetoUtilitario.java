/*
 * Static reflection helpers for entity graphs and report metadata. One group walks an object's
 * declared list and entity fields to clear ids and uuids, flag or drop deleted children, or, for
 * cloning, replace each child with a clone before wiping its identity and document fields. The
 * name-based invocarMetodo overloads make the actual setter calls, and they log failures rather
 * than throw them. A second group, entered through getAtributosDaEntidade, walks a class, its
 * superclasses and its list element types to build report groups, giving each property a display
 * path, a filter condition and a value type. The rest are field and getter lookups that climb the
 * superclass chain, a Bean Validation report builder and small string helpers.
 */
package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoAtributoPrincipal;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoFormatterEnum;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoJoin;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoRelatorioIgnore;
import br.com.norterel.framework.relatorio.anotacoes.MozaikoTransient;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.EntidadeBaseR;
import br.com.norterel.modelo.comum.dto.EntidadeBaseDTO;
import br.com.norterel.modelo.comum.dto.ModeloDTO;
import br.com.norterel.modelo.comum.enumerador.EntidadeEnum;
import br.com.norterel.modelo.comum.enumerador.EnumeradoresEnum;
import br.com.norterel.modelo.comum.enumerador.IEnumBase;
import br.com.norterel.modelo.comum.enumerador.RelatorioCondicoesEnum;
import br.com.norterel.modelo.erp.adm.ProdutoUnidadeMedida;
import br.com.norterel.modelo.erp.financeiro.CartaoReceberRecebimento;
import br.com.norterel.modelo.erp.fiscal.Df;
import br.com.norterel.modelo.erp.fiscal.Dfe;
import br.com.norterel.modelo.erp.fiscal.enumerador.TipoValorEnum;
import br.com.norterel.modelo.erp.seguranca.dto.EstabelecimentoPermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.PermissaoDTO;
import br.com.norterel.modelo.erp.seguranca.dto.UsuarioDTO;
import br.com.norterel.modelo.erp.sistema.dto.FiltragemDTO;
import br.com.norterel.modelo.erp.sistema.dto.PropriedadeRetornoDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoParamDTO;
import br.com.norterel.modelo.erp.sistema.dto.RelatorioPersonalizadoRetornoDTO;

import com.fasterxml.jackson.annotation.JsonBackReference;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonManagedReference;
import com.fasterxml.jackson.core.JsonGenerator;

import java.io.Serializable;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.persistence.Transient;
import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;
import javax.validation.ValidatorFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ObjetoUtilitario implements Serializable {

	private static final long serialVersionUID = 7577921061790405825L;
	/**
	 * Setter name that invocarMetodo treats specially, clearing setCodigo with null just before it
	 * is called.
	 */
	private static final String DOCUMENTO_SEQUENCIA = "setEntidadeSequencia";
	/**
	 * Type-name fragments are matched with contains, not equality, against Field and Method type
	 * names; the two fiscal fragments mark single related objects that
	 * setNullIdEUuidObjetoTipoList2_0 also recurses into.
	 */
	private static final String TIPO_LISTA = "java.util.List";
	private static final String TIPO_DF_EMITENTE = "fiscal.DFEmitente";
	private static final String TIPO_DF_DESTINATARIO = "fiscal.DFDestinatario";
	private static final String TIPO_SET = "java.util.Set";
	private static final String PROPERTY_GET = "get";

	/**
	 * Prefix placed before the underscore-joined relationship path when getNomeAtributo builds a
	 * join alias.
	 */
	public static String JOIN_PREFIXO = "Mozaiko";
	/**
	 * Byte order mark character that removeUTF8BOM strips from nested field paths before lookup.
	 */
	public static final String UTF8_BOM = "\uFEFF";

	private static Logger log = LoggerFactory.getLogger(ObjetoUtilitario.class);

	/**
	 * Property name used both as a getter stem (getInstalacaoId) and as a field name looked up
	 * through the superclass chain.
	 */
	private static final String PROPRIEDADE_INSTALACAO = "instalacaoId";

	public static void retornaExcecaoSeObjetoNulo(Object objeto) {
		if (objeto == null) {
			throw new RegistroNaoEncontradoException("Registro não encontrado.");
		}
	}

	/**
	 * Scans only fields declared on the object's own class, not inherited ones. Work is
	 * depth-first: each element of a list that ListaUtilitario accepts is cleaned of its own
	 * nested items first, and only then is the list itself pruned.
	 */
	public static void removeItemExcluidoComIDIgualANulo(Object object) {
		Arrays.stream(object.getClass().getDeclaredFields()).forEach(c -> {
			c.setAccessible(true);
			try {
				// A null field value fails instanceof, so absent lists are skipped.
				if (c.get(object) instanceof List) {
					List<EntidadeBase> lista = (List) c.get(object);
					if (ListaUtilitario.verificarSeListaEstaValida(lista)) {
						lista.forEach(i -> {
							removeItemExcluidoComIDIgualANulo(i);
						});
						ListaUtilitario.removerItensExcluidosComIdNulo(lista);
					}
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				log.error(e.getMessage());
			}
		});
	}

	/**
	 * Non-recursive counterpart: only lists declared directly on the object are filtered, and
	 * their elements' own lists are left as they are.
	 */
	public static void removerItensExcluidos(Object object) {

		Arrays.stream(object.getClass().getDeclaredFields()).forEach(c -> {
			c.setAccessible(true);
			try {
				if (c.get(object) instanceof List) {

					List lista = (List) c.get(object);
					if (ListaUtilitario.verificarSeListaEstaValida(lista)) {

						ListaUtilitario.removerItensComStatusExcluidos(lista);

					}
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				log.error(e.getMessage());
			}
		});
	}

	/**
	 * Reconciles an original graph against an edited copy, going field by field over the
	 * original's declared fields. Only list fields whose first element is an EntidadeBase are
	 * handled, and the edited field is matched by name, so both objects are expected to share
	 * field names.
	 */
	public static void removerItensAusentes(Object original, Object alterado) {

		Arrays.stream(original.getClass().getDeclaredFields()).forEach(c -> {
			c.setAccessible(true);
			try {
				if (c.get(original) instanceof List) {
					List listaOriginal = (List) c.get(original);
					if (ListaUtilitario.verificarSeListaEstaValida(listaOriginal)
							&& listaOriginal.get(0) instanceof EntidadeBase) {

						Field alteradoField = Arrays.stream(alterado.getClass().getDeclaredFields())
								.filter(p -> {
									p.setAccessible(true);
									return p.getName().equals(c.getName());
								})
								.findFirst()
								.orElse(null);

						if (Objects.nonNull(alteradoField)) {

							List listaAlterada = (List) alteradoField.get(alterado);
							if (Objects.nonNull(listaAlterada)) {

								// After ListaUtilitario drops entries missing from the edited
								// list, the list is read again so the loop sees the current
								// contents of the original.
								ListaUtilitario.removerItensAusentes(listaOriginal, listaAlterada);
								List listaOriginalAtual = (List) alteradoField.get(original);

								// Items are paired by position, so both lists must be in the same
								// order. With 3 original items and 2 edited ones, indices 0 and 1
								// recurse into their pairs, and index 2, past the end of the
								// edited list, is flagged.
								for (int i = 0; i <= listaOriginalAtual.size() - 1; i++) {
									if ((listaOriginalAtual.size() - i) > 0 && (listaAlterada.size() - i) <= 0) {
										Long status = ((EntidadeBase) listaOriginalAtual.get(i)).getStatus();
										// Sets the lowest status bit only when it is clear: status
										// 4 becomes 4 ^ 1 = 5, while 5 is left as it is, so
										// repeated runs don't toggle it back.
										if ((status & 1L) != 1L) {
											((EntidadeBase) listaOriginalAtual.get(i)).setStatus(status ^ 1L);
										}

									} else {
										removerItensAusentes(listaOriginalAtual.get(i), listaAlterada.get(i));
									}
								}
							}
						}

					}
				}
			} catch (IllegalArgumentException | IllegalAccessException e) {
				log.error(e.getMessage());
			}
		});
	}

	/**
	 * Report return DTOs are left untouched. The id setter is looked up on the first ancestor
	 * found by retornarInstanciaEntidadeBase; then children reachable through list getters and
	 * managed-reference fields are cleared recursively.
	 */
	private static void setNullId(Object objeto) {

		if (!(objeto instanceof RelatorioPersonalizadoRetornoDTO)) {

			Class<?> entidadeBase = retornarInstanciaEntidadeBase(objeto.getClass());
			if (Objects.nonNull(entidadeBase)) {
				invocarMetodo(objeto, entidadeBase, Collections.singletonList("setId"), null);
			}

			setNullIdObjetoTipoList(objeto);

		}
	}

	/**
	 * Clears only the uuid of the object itself, with no recursion into children.
	 */
	private static void setNullUuid(Object objeto) {
		Class<?> entidadeBase = retornarInstanciaEntidadeBase(objeto.getClass());
		if (entidadeBase != null) {
			invocarMetodo(objeto, entidadeBase, Arrays.asList("setUuid"), null);
		}
	}

	/**
	 * Unlike setNullId, recursion here goes through fields rather than getters, and it follows
	 * only list fields and the two fiscal party types.
	 */
	private static void setNullIdEUuid(Object objeto) {
		if (!(objeto instanceof RelatorioPersonalizadoRetornoDTO) && !(objeto instanceof PropriedadeRetornoDTO)) {

			Class<?> entidadeBase = retornarInstanciaEntidadeBase(objeto.getClass());
			if (entidadeBase != null) {
				invocarMetodo(objeto, entidadeBase, Arrays.asList("setId", "setUuid"), null );
			}

			setNullIdEUuidObjetoTipoList2_0(objeto);
		}
	}

	/**
	 * Identity reset used while cloning: once id and uuid are cleared, child lists and
	 * managed-reference entities are replaced by clones and reset recursively, and
	 * document-specific data is wiped.
	 */
	private static void setNullIdEUuidClonar(Object objeto) {
		if (validarEntidadeClonar(objeto)) {

			Class<?> entidadeBase = retornarInstanciaEntidadeBase(objeto.getClass());
			if (entidadeBase != null) {
				invocarMetodo(objeto, entidadeBase, Arrays.asList("setId", "setUuid"), null);
			}

			setNullIdObjetoTipoListClonar(objeto);
			limparDadosNFe(objeto);
		}
	}

	/**
	 * Only one branch runs. A Dfe gets its key, receipt, protocol and version fields nulled and
	 * its events replaced by an empty list, and the emission, date and number setters of the
	 * second branch are then skipped even if it is also a Df.
	 */
	private static void limparDadosNFe(Object objeto) {
		if (objeto instanceof Dfe) {

			invocarMetodo(objeto, objeto.getClass(), Arrays.asList("setChave", "setRecibo", "setProtocoloAutorizacao",
					"setVersao", "setVersaoProcessoEmissao"), null);
			invocarMetodo(objeto, objeto.getClass(), "setDfeEventos", new ArrayList());

		} else if (objeto instanceof Df) {

			invocarMetodo(objeto, objeto.getClass(), Arrays.asList("setEmissao", "setSaidaEntrada", "setNumero"), null);
		}
	}

	/**
	 * Overload chosen at compile time for a UsuarioDTO static type. It skips the base-class
	 * search, looks setters up on the object's own class (getMethods includes inherited public
	 * ones) and leaves document data alone.
	 */
	private static void setNullIdEUuidClonar(UsuarioDTO usuario) {
		if (validarEntidadeClonar(usuario)) {

			Class<?> entidadeBase = usuario.getClass();

			invocarMetodo(usuario, entidadeBase, Arrays.asList("setId", "setUuid"), null);

			setNullIdObjetoTipoListClonar(usuario);
		}
	}

	/**
	 * Types excluded from identity clearing during cloning; setNullIdEUuidClonar returns at once
	 * for them.
	 */
	private static boolean validarEntidadeClonar(Object objeto) {
		return !(objeto instanceof RelatorioPersonalizadoRetornoDTO)
				&& !(objeto instanceof ProdutoUnidadeMedida)
				&& !(objeto instanceof PropriedadeRetornoDTO);
	}

	/**
	 * Walks only methods declared on the object's own class. Each one whose return type name
	 * contains java.util.List is invoked with no arguments, so it is expected to be a getter; a
	 * declared method with parameters fails with IllegalArgumentException, which is logged.
	 */
	public static void setNullIdObjetoTipoList(Object objeto) {

		for (Method m : objeto.getClass().getDeclaredMethods()) {

			if (m.getReturnType().getName().contains(TIPO_LISTA)) {

				try {

					List<Object> invoke = (List<Object>) m.invoke(objeto);

					if (invoke != null) {

						invoke.forEach(o -> {
							setNullId(o);
						});

						for (Method me : objeto.getClass().getDeclaredMethods()) {

							// Derives the setter name by swapping a leading g for s, so getItens
							// becomes setItens. The same list instance that was just modified is
							// written back through it.
							if (m.getName().substring(0, 1).replace("g", "s")
									.concat(m.getName().substring(1)).equals(me.getName())) {
								me.invoke(objeto, invoke);
							}

						}
					}

				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
				}

			}

		}

		// A single related entity is included only when jsonManageValida accepts it: a non-null
		// EntidadeBase value on a non-list field marked as a managed reference. Back-reference
		// fields are not followed.
		for (Field field : objeto.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			if (jsonManageValida(field, objeto)) {
				try {

					Object invoke = field.get(objeto);
					if (invoke != null) {
						setNullId(invoke);
						field.set(objeto, invoke);
					}

				} catch (IllegalAccessException | IllegalArgumentException e) {
					log.error(e.getMessage());
				}
			}
		}

	}

	/**
	 * Field-based recursion used by setNullIdEUuid. A non-null field whose type name matches a
	 * fiscal party fragment is reset as a single object; any other matching non-null field is cast
	 * to a list and each element is reset.
	 */
	public static void setNullIdEUuidObjetoTipoList2_0(Object objeto) {

		for (Field m : objeto.getClass().getDeclaredFields()) {

			if (m.getType().getName().contains(TIPO_LISTA)
					|| m.getType().getName().contains(TIPO_DF_EMITENTE)
					|| m.getType().getName().contains(TIPO_DF_DESTINATARIO)) {

				try {

					m.setAccessible(true);
					if (m.get(objeto) != null && (m.getType().getName().contains(TIPO_DF_EMITENTE)
							|| m.getType().getName().contains(TIPO_DF_DESTINATARIO))) {

						setNullIdEUuid(m.get(objeto));
					} else if (m.get(objeto) != null) {
						((List<Object>) m.get(objeto)).stream().forEach(ent -> {
							setNullIdEUuid(ent);
						});
					}

				} catch (IllegalAccessException | IllegalArgumentException e) {
					log.error(e.getMessage());
				}

			}

		}
	}

	/**
	 * Cloning variant of setNullIdObjetoTipoList: each list returned by a declared getter is
	 * mapped to a new list of clonarEntidade results, the clones are reset recursively, and the
	 * new list is passed to the matching setter.
	 */
	public static void setNullIdObjetoTipoListClonar(Object objeto) {

		for (Method m : objeto.getClass().getDeclaredMethods()) {

			if (m.getReturnType().getName().contains(TIPO_LISTA)) {

				try {

					List<Object> invoke = (List<Object>) m.invoke(objeto);

					if (invoke != null) {

						// Building a separate list leaves the list object the getter returned
						// unmodified; only the owning entity receives the replacement, through its
						// setter.
						List<Object> lista = invoke.stream().map(ent -> {
							return clonarEntidade(ent);
						}).collect(Collectors.toList());

						lista.stream().forEach(o -> {
							setNullIdEUuidClonar(o);
						});

						for (Method me : objeto.getClass().getDeclaredMethods()) {
							if (m.getName().substring(0, 1).replace("g", "s")
									.concat(m.getName().substring(1)).equals(me.getName())) {
								me.invoke(objeto, lista);
							}

						}
					}

				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
				}

			}

		}

		for (Field field : objeto.getClass().getDeclaredFields()) {
			field.setAccessible(true);
			if (jsonManageValida(field, objeto)) {
				try {

					Object invoke = field.get(objeto);
					if (invoke != null) {

						// The managed-reference entity is replaced by its reset clone through
						// field.set, which works because the field was made accessible above.
						Object entidadeClonada = clonarEntidade(invoke);
						setNullIdEUuidClonar(entidadeClonada);
						field.set(objeto, entidadeClonada);
					}

				} catch (IllegalAccessException | IllegalArgumentException e) {
					log.error(e.getMessage());
				}
			}
		}

	}

	/**
	 * Returns true only when the field value is an EntidadeBase, the field carries
	 * JsonManagedReference and its declared type name does not contain java.util.List. The field
	 * must already be accessible; if reading it throws, campo keeps its initial true, and only the
	 * annotation and type checks decide.
	 */
	public static Boolean jsonManageValida(Field field, Object objeto) {
		Boolean campo = true;

		try {
			campo = field.get(objeto) instanceof EntidadeBase;
		} catch (IllegalAccessException | IllegalArgumentException e) {
			log.error(e.getMessage());
		}

		if (campo && field.isAnnotationPresent(JsonManagedReference.class)
				&& !field.getType().getName().contains(TIPO_LISTA)) {

			return campo;

		}
		return false;
	}

	/**
	 * Dispatches on the runtime type in a fixed order, checking the specific DTO types before
	 * EntidadeBaseR. Anything else is cast to EntidadeBase, which throws ClassCastException for
	 * other types. On CloneNotSupportedException the original instance is returned, so later
	 * resets act on it.
	 */
	private static Object clonarEntidade(Object ent) {
		try {
			if (ent instanceof EntidadeBaseDTO) {
				return ((EntidadeBaseDTO) ent).clone();
			} else if (ent instanceof ModeloDTO) {
				return ((ModeloDTO) ent).clone();
			} else if (ent instanceof PermissaoDTO) {
				return ((PermissaoDTO) ent).clone();
			} else if (ent instanceof EstabelecimentoPermissaoDTO) {
				return ((EstabelecimentoPermissaoDTO) ent).clone();
			} else if (ent instanceof RelatorioPersonalizadoRetornoDTO) {
				return ((RelatorioPersonalizadoRetornoDTO) ent).clone();
			} else if (ent instanceof PropriedadeRetornoDTO) {
				return ((PropriedadeRetornoDTO) ent).clone();
			} else if (ent instanceof EntidadeBaseR) {
				return ((EntidadeBaseR) ent).clone();
			} else {
				return ((EntidadeBase) ent).clone();
			}
		} catch (CloneNotSupportedException e) {
			log.error(e.getMessage());
			return ent;
		}
	}

	/**
	 * Each helper here looks the setter up on the class and then on its superclass; since
	 * getMethods includes inherited public methods, an inherited setter may be reached in both
	 * passes, which only repeats the same assignment.
	 */
	private static void setOrigemDocumentoIdNull(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), "setOrigemDocumentoId", null);
		invocarMetodo(objeto, objeto.getClass().getSuperclass(), "setOrigemDocumentoId", null);
	}

	private static void setDocumentoOrigemTipoNull(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), "setDocumentoOrigemTipoClone", null);
		invocarMetodo(objeto, objeto.getClass().getSuperclass(), "setDocumentoOrigemTipoClone", null);
	}

	private static void setDocumentoDestinoTipoNUll(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), "setDocumentoDestinoTipoClone", null);
		invocarMetodo(objeto, objeto.getClass().getSuperclass(), "setDocumentoDestinoTipoClone", null);
	}

	private static void setNullEncerramentoClonar(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), "setEncerramento", null);
		invocarMetodo(objeto, objeto.getClass().getSuperclass(), "setEncerramento", null);
	}

	/**
	 * Writes the value 100 through setSituacao; an object without such a setter is skipped
	 * silently.
	 */
	private static void setStatusRascunhoEAberto(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), "setSituacao", Integer.valueOf(100));
		invocarMetodo(objeto, objeto.getClass().getSuperclass(), "setSituacao", Integer.valueOf(100));
	}

	/**
	 * Only CartaoReceberRecebimento objects are affected: the list behind
	 * setCartaoReceberCartaoReceberRecebimentos is replaced by a new empty ArrayList.
	 */
	private static void setVazioCartaoReceberCartaoReceberRecebimento(Object objeto) {
		if (objeto instanceof CartaoReceberRecebimento) {
			invocarMetodo(objeto, objeto.getClass(), "setCartaoReceberCartaoReceberRecebimentos",
					new ArrayList());
			invocarMetodo(objeto, objeto.getClass().getSuperclass(),
					"setCartaoReceberCartaoReceberRecebimentos", new ArrayList());
		}
	}

	public static void limparId(Object objeto) {
		setNullId(objeto);
	}

	public static void limparIdEUUID(Object objeto) {
		setNullIdEUuid(objeto);
	}

	/**
	 * Order matters: children are cloned and reset first. Then the root gets situation 100, a null
	 * encerramento, sequence and codigo cleared, origin and destination clone types nulled, and
	 * the card receipt list emptied. These setters run only on the root object, not on the cloned
	 * children.
	 */
	public static void limparIdEUUIDClonar(Object objeto) {
		setNullIdEUuidClonar(objeto);
		setStatusRascunhoEAberto(objeto);
		setNullEncerramentoClonar(objeto);
		setDocumentoSequenciaNull(objeto);
		setDocumentoOrigemTipoNull(objeto);
		setDocumentoDestinoTipoNUll(objeto);
		setVazioCartaoReceberCartaoReceberRecebimento(objeto);
	}

	/**
	 * UsuarioDTO overload: resets identity, situation and sequence only, without encerramento,
	 * document types or the card list.
	 */
	public static void limparIdEUUIDClonar(UsuarioDTO usuario) {
		setNullIdEUuidClonar(usuario);
		setStatusRascunhoEAberto(usuario);
		setDocumentoSequenciaNull(usuario);
	}

	private static void setDocumentoSequenciaNull(Object objeto) {
		invocarMetodo(objeto, objeto.getClass(), DOCUMENTO_SEQUENCIA, null);
	}

	/**
	 * Climbs from the given class to the first one whose fully qualified name contains
	 * EntidadeBase, ModeloDTO or PermissaoDTO. Because the match is by containment, names such as
	 * EntidadeBaseDTO or EstabelecimentoPermissaoDTO also match. Returns null when the chain ends
	 * without a match.
	 */
	private static Class<?> retornarInstanciaEntidadeBase(Class<?> classe) {
		if (classe == null) {
			return null;
		}
		if (classe.getName().contains("EntidadeBase")
				|| classe.getName().contains("ModeloDTO")
				|| classe.getName().contains("PermissaoDTO")) {
			return classe;
		}
		return retornarInstanciaEntidadeBase(classe.getSuperclass());
	}

	private static void invocarMetodo(Object referencia, Class<?> objeto, String nomeDoMetodo, Object valor) {
		invocarMetodo(referencia, objeto, Arrays.asList(nomeDoMetodo), valor);
	}

	/**
	 * Invokes every public method, inherited ones included, whose name is in the list, passing
	 * valor as the single argument, so overloads sharing a name are all tried. Failures, such as
	 * null passed to a primitive parameter or a wrong argument count, are logged and the loop
	 * continues.
	 */
	private static void invocarMetodo(Object referencia, Class<?> objeto,
			List<String> nomeDosMetodos, Object valor) {

		Arrays.stream(objeto.getMethods()).forEach(m -> {
			if (nomeDosMetodos.contains(m.getName())) {
				try {

					// Before the sequence setter runs, codigo is cleared through a recursive call,
					// so both values are reset together.
					if (m.getName().equals(DOCUMENTO_SEQUENCIA)) {
						invocarMetodo(referencia, objeto, "setCodigo", null);
					}

					m.invoke(referencia, valor);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
				}
			}
		});
	}

	/**
	 * Calls the first public method with the name, with no arguments, and returns its result. null
	 * is returned both when nothing matches and when the call fails, so callers can't tell those
	 * cases from a getter that returns null.
	 */
	public static Object invocarMetodo(Object referencia, Class<?> objeto, String nomeDoMetodo) {
		for (Method m : objeto.getMethods()) {
			if (nomeDoMetodo.equals(m.getName())) {
				try {
					return m.invoke(referencia);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * A null valor means a no-argument call, so this can't pass null to a one-argument method. The
	 * first public method with the name is used even if its arity differs, and the mismatch is
	 * logged and yields null.
	 */
	public static Object executarMetodo(Object referencia, Class<?> objeto, String nomeDoMetodo, Object valor) {
		for (Method m : objeto.getMethods()) {
			if (nomeDoMetodo.equals(m.getName())) {
				try {
					return Objects.nonNull(valor) ? m.invoke(referencia, valor) : m.invoke(referencia);
				} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException e) {
					log.error(e.getMessage());
					return null;
				}
			}
		}
		return null;
	}

	/**
	 * Entry point for report metadata: the root group is named after the class with its first
	 * letter lowered. The collected groups are reversed and then sorted by grupo; the stream sort
	 * is stable, so groups with equal grupo keep their reversed order.
	 */
	public static List<RelatorioPersonalizadoRetornoDTO> getAtributosDaEntidade(Class<?> classe) {
		List<RelatorioPersonalizadoRetornoDTO> atributos =
				getAtributosDaEntidade(classe, "", "", minimizaPrimeiraLetra(classe.getSimpleName()), null);

		Collections.reverse(atributos);
		return atributos.stream().sorted(Comparator.comparing(RelatorioPersonalizadoRetornoDTO::getGrupo)).collect(Collectors.toList());
	}

	/**
	 * Builds the groups for one class. Superclass fields go first into the shared propriedades
	 * list, then this class's fields are added. List fields spawn their own groups, which land in
	 * entidades before this class's group. A group is added only when it has at least one
	 * property.
	 */
	private static List<RelatorioPersonalizadoRetornoDTO> getAtributosDaEntidade(Class<?> classe, String managedReference, String backReference, String relacionamento, List<RelatorioPersonalizadoParamDTO> propriedades) {
		List<RelatorioPersonalizadoRetornoDTO> entidades = new ArrayList<>();
		propriedades = verificarSeExisteSuperClasseEPreenchePropriedades(classe, managedReference, backReference, relacionamento, propriedades);
		preencherPropriedades(classe, managedReference, backReference, relacionamento, entidades, propriedades);

		if (!propriedades.isEmpty()) {
			entidades.add(new RelatorioPersonalizadoRetornoDTO(relacionamento, propriedades));
		}
		return entidades;
	}

	/**
	 * Creates the shared list on the first call and recurses into the superclass with it, so
	 * inherited scalar fields land in the same group. The groups returned by that superclass call
	 * are not used.
	 */
	private static List<RelatorioPersonalizadoParamDTO> verificarSeExisteSuperClasseEPreenchePropriedades(Class<?> classe, String managedReference, String backReference, String relacionamento, List<RelatorioPersonalizadoParamDTO> propriedades) {
		if (propriedades == null) {
			propriedades = new ArrayList<>();
		}
		if (existeSuperClasse(classe)) {
			getAtributosDaEntidade(classe.getSuperclass(), managedReference, backReference, relacionamento, propriedades);
		}
		return propriedades;
	}

	private static void preencherPropriedades(Class<?> classe, String managedReference, String backReference, String relacionamento, final List<RelatorioPersonalizadoRetornoDTO> entidades, final List<RelatorioPersonalizadoParamDTO> propriedades) {
		Arrays.stream(classe.getDeclaredFields()).forEach(atributo -> {

			atributo.setAccessible(true);

			if (inserirAtributo(atributo, managedReference, backReference)) {

				if (ehTipoLista(atributo.getType().getName())) {
					// For a List or Set field, the element type is the first generic argument, so
					// a raw collection throws ClassCastException. The nested group extends the
					// path (pedido plus itens gives pedido.itens). The field's managed and back
					// reference names are passed down so the child's link back to this class is
					// skipped.
					entidades.addAll(getAtributosDaEntidade((Class<?>) ((ParameterizedType) atributo.getGenericType()).getActualTypeArguments()[0],
							getManagedReference(atributo), getBackReference(atributo),
							relacionamento + "." + atributo.getName(), null));
				} else {
					Integer parametroCodigo = pegaParametroCodigo(atributo);
					Integer parametroTipo = getTipoValor(atributo);
					Integer filtroTipo = getCondicaoFiltro(atributo);

					// Scalar and single-entity fields become parameters with a display path, a
					// FiltragemDTO built from false and the chosen condition, a value type and,
					// for enum-formatted fields, an enumerator code.
					propriedades.add(new RelatorioPersonalizadoParamDTO(getNomeAtributo(atributo, relacionamento),
							new FiltragemDTO(false, filtroTipo), parametroTipo, parametroCodigo));
				}
			}
		});
	}

	private static boolean ehTipoLista(String typeName) {
		return typeName.contains(TIPO_LISTA) || typeName.contains(TIPO_SET);
	}

	/**
	 * Instantiates the field's type through its no-arg constructor; any failure, as with a
	 * primitive, abstract or interface type, yields null.
	 */
	private static Object getEntidadeDoAtributo(Field atributo) {
		Object entidade = null;
		try {
			entidade = atributo.getType().newInstance();
		} catch (Exception e) {
			// Nao faz nada
		}
		return entidade;
	}

	/**
	 * Only fields whose type instantiates to an EntidadeBase or EntidadeBaseR get a dotted path;
	 * everything else returns the plain field name. With the join annotation and relacionamento
	 * pedido.itens, field produto becomes produto. + JOIN_PREFIXO + pedido_itens_produto; without
	 * a dot in relacionamento it becomes produto. + JOIN_PREFIXO + produto. The path then ends
	 * with the type's principal attribute, or with .nome when the type declares a nome field.
	 */
	private static String getNomeAtributo(Field atributo, String relacionamento) {
		Object entidade = getEntidadeDoAtributo(atributo);
		String nomeAtributo = "";
		try {
			if (entidade instanceof EntidadeBase || entidade instanceof EntidadeBaseR) {
				if (atributo.isAnnotationPresent(MozaikoJoin.class)) {
					if (relacionamento.contains(".")) {
						nomeAtributo = atributo.getName().concat("." + JOIN_PREFIXO + relacionamento.replaceAll("\\.", "_").concat("_").concat(atributo.getName()));
					} else {
						nomeAtributo = atributo.getName().concat("." + JOIN_PREFIXO + atributo.getName());
					}
				} else {
					nomeAtributo = atributo.getName();
				}

				if (entidade.getClass().isAnnotationPresent(MozaikoAtributoPrincipal.class)) {
					return nomeAtributo.concat("." + entidade.getClass().getAnnotation(MozaikoAtributoPrincipal.class).value());
				} else if (entidade.getClass().getDeclaredField("nome") != null) {
					return nomeAtributo.concat(".nome");
				}
			}
		} catch (Exception e) {
			// Nao faz nada
			return nomeAtributo;
		}
		return atributo.getName();
	}

	/**
	 * Reads the enum class named by the formatter annotation and converts the first type argument
	 * of its generic superclass to a code; the enum class must extend a parameterized type, or the
	 * cast throws.
	 */
	private static Integer pegaParametroCodigo(Field atributo) {
		if (atributo.isAnnotationPresent(MozaikoFormatterEnum.class)) {
			final Class<?> en = atributo.getAnnotation(MozaikoFormatterEnum.class).enumerador();
			try {
				en.newInstance();
			} catch (IllegalAccessException | InstantiationException e) {
				// Nao faz parte da logica
			}
			return EnumeradoresEnum.converterParaValor(((ParameterizedType) en.getGenericSuperclass()).getActualTypeArguments()[0]);
		} else {
			return null;
		}
	}

	/**
	 * Verifica o tipo do campo da entidade e retorna a condicao de filtro.
	 *
	 * @param atributo Field a ser analisado
	 * @return Integer condicao filtro correspondente
	 */
	private static Integer getCondicaoFiltro(Field atributo) {
		// Verifica contem no
		Integer codicaoFiltro = geteCodicaoFiltroContem(atributo);
		// Priority: a CONTEM_NO result wins, then a composite-date type gives PERIODO_DATA, and
		// anything else falls back to IGUAL.
		if (codicaoFiltro != null) {
			return codicaoFiltro;
		}

		// Verifica se e tipo data
		if (atributo.getType().getName().contains(TipoValorEnum.DATA_COMPOSTA.getTipo())) {
			return RelatorioCondicoesEnum.PERIODO_DATA.getValue();
		}

		return RelatorioCondicoesEnum.IGUAL.getValue();

	}

	/**
	 * An enum-formatted field marked as list select gets CONTEM_NO, and any other enum-formatted
	 * field gets null. An unannotated field gets CONTEM_NO only when EntidadeEnum maps its type.
	 * Exceptions give null, so the caller moves on to its other checks.
	 */
	private static Integer geteCodicaoFiltroContem(Field atributo) {
		try {
			if (atributo.isAnnotationPresent(MozaikoFormatterEnum.class)) {
				MozaikoFormatterEnum annotation = atributo.getAnnotation(MozaikoFormatterEnum.class);
				if (annotation.ehListSelect()) {
					return RelatorioCondicoesEnum.CONTEM_NO.getValue();
				}
				return null;
			} else if (EntidadeEnum.fromClassType(atributo.getType()) == null) {
				return null;
			}
			return RelatorioCondicoesEnum.CONTEM_NO.getValue();
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Checks type-name fragments in a fixed order, and the first containment match wins, so the
	 * order decides the result when a name contains more than one fragment. Integer fields with
	 * the enum formatter become a combo, a multi-select one when marked as list select.
	 */
	private static Integer getTipoValor(Field atributo) {
		// Verifica o tipo
		if (atributo.getType().getName().contains(TipoValorEnum.DECIMAL.getTipo())) {
			return TipoValorEnum.DECIMAL.getValue();
		}
		if (atributo.getType().getName().contains(TipoValorEnum.DOUBLE.getTipo())) {
			return TipoValorEnum.DOUBLE.getValue();
		}
		if (atributo.getType().getName().contains(TipoValorEnum.DATA_COMPOSTA.getTipo())) {
			return TipoValorEnum.DATA_COMPOSTA.getValue();
		}
		if (atributo.getType().getName().contains(TipoValorEnum.INTEIRO.getTipo())) {
			if (atributo.isAnnotationPresent(MozaikoFormatterEnum.class)) {
				MozaikoFormatterEnum annotation = atributo.getAnnotation(MozaikoFormatterEnum.class);
				if (annotation.ehListSelect()) {
					return TipoValorEnum.COMBO_MULTISELECAO.getValue();
				} else {
					return TipoValorEnum.COMBO.getValue();
				}
			}
			return TipoValorEnum.INTEIRO.getValue();
		}
		if (atributo.getType().getName().contains(TipoValorEnum.LONG.getTipo())) {
			return TipoValorEnum.LONG.getValue();
		}
		if (atributo.getType().getName().contains(TipoValorEnum.BOOLEAN.getTipo())) {
			return TipoValorEnum.BOOLEAN.getValue();
		}

		// A principal attribute that doesn't mention nome is resolved to its own field and typed
		// recursively; one of the form x.nome is typed from x's field through EntidadeEnum.
		// Otherwise the field's own type goes through EntidadeEnum. If fromClassType returns null,
		// the dereference throws and the catch returns TEXTO.
		try {
			// Verifica se a entidade possui alguma anotacao nela especificando o atributo principal
			if (atributo.getType().isAnnotationPresent(MozaikoAtributoPrincipal.class)) {
				// Verifica se nao inclui o atributo nome
				if (!atributo.getType().getAnnotation(MozaikoAtributoPrincipal.class).value().contains("nome")) {
					Field atributoPrincipal = getField(atributo.getType(), atributo.getType().getAnnotation(MozaikoAtributoPrincipal.class).value());
					if (atributoPrincipal != null) {
						return getTipoValor(atributoPrincipal);
					}
				} else {
					String atributoPrincipalStr = atributo.getType().getAnnotation(MozaikoAtributoPrincipal.class).value();
					if (atributoPrincipalStr.contains(".nome")) {
						Field apsField = getField(atributo.getType(), atributoPrincipalStr.replace(".nome", ""));
						// Pega a classe anotada com o atributo "Nome"
						return getValorDaEntidadeEnumPorTipo(apsField);
					}
				}
			}
			return getValorDaEntidadeEnumPorTipo(atributo);
		} catch (Exception e) {
			return TipoValorEnum.TEXTO.getValue();
		}
	}

	private static Integer getTipoValorDoEnumeradorPorClasse(Class<? extends IEnumBase> aClass) {
		try {
			Integer valor = EnumeradoresEnum.converterParaValor(aClass);
			if (valor != null) {
				return valor;
			}
		} catch (Exception e) {
			//Codigo repassa pro Combo normal
		}
		return TipoValorEnum.COMBO.getValue();
	}

	private static Integer getValorDaEntidadeEnumPorTipo(Field atributo) {
		return EntidadeEnum.fromClassType(atributo.getType()).getValue();
	}

	//Verifica se a classe possui classe "pai"
	private static boolean existeSuperClasse(Class<?> classe) {
		Class<?> superClass = null;
		try {
			superClass = classe.getSuperclass();
		} catch (Exception e) {
			// Não faz nada
		}
		// The climb stops below EntidadeBase and EntidadeBaseR, so their fields are never added to
		// report groups; Object is not excluded, but it declares no fields.
		return superClass != null && !superClass.equals(EntidadeBase.class) && !superClass.equals(EntidadeBaseR.class);
	}

	//Verifica se a classe possui classe "pai" para uso exclusivo do getField
	private static boolean existeSuperClasseGetField(Class<?> classe) {
		Class<?> superClass = null;
		try {
			superClass = classe.getSuperclass();
		} catch (Exception e) {
			// Não faz nada
		}
		// Stops only at Object, so getField searches every class up to it, EntidadeBase included.
		return superClass != null && !superClass.equals(Object.class);
	}

	/**
	 * A field is reported when validarAtributo is false, it is not a static final constant, and it
	 * is not the reverse side of the link the walk came through.
	 */
	private static boolean inserirAtributo(Field field, String managedReference, String backReference) {
		if (!validarAtributo(field) && !(Modifier.isStatic(field.getModifiers()) && Modifier.isFinal(field.getModifiers()))
				&& validarBackReference(field, managedReference) && validarManagerReference(field, backReference)) {
			return true;
		}
		return false;
	}

	/**
	 * Returns true when the field should be left out: report-ignored, serialVersionUID, JsonIgnore
	 * or JPA Transient. A MozaikoTransient field is never left out by this check, even if it also
	 * carries one of those.
	 */
	private static boolean validarAtributo(Field field) {
		if (field.isAnnotationPresent(MozaikoTransient.class)) {
			return false;
		}
		return !(!field.isAnnotationPresent(MozaikoRelatorioIgnore.class)
				&& !field.getName().contains("serialVersionUID")
				&& !field.isAnnotationPresent(JsonIgnore.class)
				&& !field.isAnnotationPresent(Transient.class));
	}

	/**
	 * Skips a back-reference field whose name equals the managed reference of the parent list
	 * field, that is, the child's pointer back to the entity being walked.
	 */
	private static boolean validarBackReference(Field field, String managedReference) {
		boolean validarBackReference = true;
		if (field.isAnnotationPresent(JsonBackReference.class)
				&& (managedReference != "")
				&& field.getAnnotation(JsonBackReference.class).value().equals(managedReference)) {
			validarBackReference = false;
		}
		return validarBackReference;
	}

	/**
	 * Mirror rule: skips a managed-reference field whose name equals the back reference passed
	 * down.
	 */
	private static boolean validarManagerReference(Field field, String backReference) {
		boolean validarManager = true;
		if (field.isAnnotationPresent(JsonManagedReference.class) && (backReference != "")
				&& field.getAnnotation(JsonManagedReference.class).value().equals(backReference)) {
			validarManager = false;

		}
		return validarManager;
	}

	private static String getManagedReference(Field field) {
		String managedReference = "";
		if (field.isAnnotationPresent(JsonManagedReference.class)) {
			managedReference = field.getAnnotation(JsonManagedReference.class).value();
		}
		return managedReference;
	}

	private static String getBackReference(Field field) {
		String managedReference = "";
		if (field.isAnnotationPresent(JsonBackReference.class)) {
			managedReference = field.getAnnotation(JsonBackReference.class).value();
		}
		return managedReference;
	}

	/**
	 * Pedido becomes pedido; an empty string makes substring throw.
	 */
	public static String minimizaPrimeiraLetra(String entidade) {
		return entidade.substring(0, 1).toLowerCase().concat(entidade.substring(1));
	}

	/**
	 * Finds a field of any visibility on the class or any superclass below Object, returning null
	 * if none declares it.
	 */
	public static Field getField(Class classe, String fieldName) {
		try {
			return classe.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			if (existeSuperClasseGetField(classe)) {
				return getField(classe.getSuperclass(), fieldName);
			} else {
				return null;
			}
		}
	}

	/**
	 * Drops the first path segment, which names the root, before resolving. For
	 * pedido.itens.produto with itens a List, the element type is searched for itens.produto,
	 * which drops itens and finds produto. Only List fields are descended. A non-list middle
	 * segment leaves a dotted name no field carries, so getField returns null, and a missing
	 * middle field makes field null, so the type check throws.
	 */
	public static Field getFieldAninhado(Class classe, String aninhamento) {
		aninhamento = aninhamento.substring(aninhamento.indexOf(".") + 1, aninhamento.length());
		if (aninhamento.contains(".")) {
			String atributoProcurado = aninhamento.substring(0, aninhamento.indexOf("."));
			Field field = getField(classe, atributoProcurado);
			if (field.getType().getName().contains(TIPO_LISTA)) {
				return getFieldAninhado((Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0], aninhamento);
			}
		}
		// The BOM is stripped only from the last name looked up here.
		return getField(classe, removeUTF8BOM(aninhamento));
	}

	/**
	 * Resolves the field the Jackson generator is currently writing from the current value's class
	 * and the output context's current name; only that exact class is searched, so inherited
	 * fields yield null.
	 */
	public static Field getField(JsonGenerator jsonGenerator) {
		Class<?> classeCorrente = jsonGenerator.getCurrentValue().getClass();
		try {
			return classeCorrente.getDeclaredField(jsonGenerator.getOutputContext().getCurrentName());
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	/**
	 * Only list fields declared on the entity's own class are passed to ListaUtilitario; the
	 * children's nested lists are not visited here.
	 */
	public static void setStatusDeletadoNosFilhos(Object entidade) {
		Arrays.stream(entidade.getClass().getDeclaredFields()).forEach(propriedade -> {
			propriedade.setAccessible(true);
			if (propriedade.getType().getName().contains(TIPO_LISTA)) {
				try {
					List<Object> propriedadeLista = (List) propriedade.get(entidade);
					if (Objects.nonNull(propriedadeLista)) {
						ListaUtilitario.setaStatusExcluidoNosItemsDaLista(propriedadeLista);
					}
				} catch (IllegalAccessException | IllegalArgumentException e) {
					log.error(e.getMessage());
				}
			}
		});
	}

	/**
	 * Builds a getter name from the property (instalacaoId gives getInstalacaoId) and invokes that
	 * public no-arg method. Any failure, including an empty name or a missing getter, returns
	 * null. Because of the unchecked cast, a wrong R only shows up as a ClassCastException where
	 * the caller uses the result.
	 */
	public static <R> R getInstanciaDaPropriedade(Object entidade, String propriedade) {
		Object object = null;
		try {
			String methodName = PROPERTY_GET.concat(propriedade.substring(0, 1).toUpperCase().concat(propriedade.substring(1)));
			Method method = entidade.getClass().getMethod(methodName);
			object = method.invoke(entidade);
		} catch (Exception e) {
			//Nao faz nada
		}
		return (R) object;
	}

	public static Object getInstalacaoDaInstancia(Object entidade) {
		return getInstanciaDaPropriedade(entidade, PROPRIEDADE_INSTALACAO);
	}

	/**
	 * Looks only at fields declared on the class itself and returns the first annotated one;
	 * reflection does not guarantee field order, so with several annotated fields the choice is
	 * not fixed.
	 */
	public static Field getFieldByAnnotation(Class classe, Class<? extends Annotation> annotation) {
		List<Field> list = Arrays.stream(classe.getDeclaredFields()).filter(f -> f.isAnnotationPresent(annotation)).collect(Collectors.toList());
		return !list.isEmpty() ? list.get(0) : null;
	}

	public static List<Field> getFields(Class classe) {
		return Arrays.stream(classe.getDeclaredFields()).collect(Collectors.toList());
	}

	/**
	 * Lists the class and each superclass, from the class itself up to Object for ordinary
	 * classes; for an interface only the interface is returned.
	 */
	public static List<Class<?>> retornaSuperClasses(Class<?> classe) {
		List<Class<?>> listClass = new ArrayList<>();
		for (Class<?> c = classe; c != null; c = c.getSuperclass()) {
			listClass.add(c);
		}
		return listClass;
	}

	/**
	 * Unlike getFieldByAnnotation, this also searches superclasses, through getField.
	 */
	public static Boolean fieldExists(Class classe, String fieldName) {
		Field field = getField(classe, fieldName);
		return Objects.nonNull(field);
	}

	/**
	 * Writes the field directly instead of through a setter, searching superclasses; a missing
	 * field or a type that doesn't accept Integer is ignored silently.
	 */
	public static void setInstalacaoNaInstanciaDoObjeto(Object entidade, Integer instalacao) {
		try {
			Field field = getField(entidade.getClass(), PROPRIEDADE_INSTALACAO);
			if (field != null) {
				field.setAccessible(true);
				field.set(entidade, instalacao);
			}
		} catch (Exception e) {
			//Nao faz nada
		}
	}

	/**
	 * Validates each element with Bean Validation and returns one text block per invalid element,
	 * so an empty result means every element passed. A block starts with the entity's uuid, or an
	 * unidentified marker for other types, followed by property, message and constraint lines per
	 * violation, with a blank line after each.
	 */
	public static String validator(List<?> list) {
		// A factory is built per call and closed in finally, so it is released even when
		// validation throws.
		ValidatorFactory factory = Validation.buildDefaultValidatorFactory();
		try {
		Validator validator = factory.getValidator();
		StringBuilder errors = new StringBuilder();

		list.forEach(entity -> {
			Set<ConstraintViolation<Object>> violations = validator.validate(entity);
			if (!violations.isEmpty()) {
				StringBuilder violationsSB = new StringBuilder();

				if (entity instanceof EntidadeBase) {
					violationsSB.append("UUID: ".concat(((EntidadeBase) entity).getUuid()).concat("\n"));
				} else if (entity instanceof EntidadeBaseR) {
					violationsSB.append("UUID: ".concat(((EntidadeBaseR) entity).getUuid()).concat("\n"));
				} else {
					violationsSB.append("Entidade não indentificadao: ");
				}

				violations.forEach(violation -> {
					if (Objects.nonNull(violation.getPropertyPath())) {
						violationsSB.append("Propriedade: ".concat(violation.getPropertyPath().toString()).concat("\n"));
					}
					if (Objects.nonNull(violation.getPropertyPath())) {
						violationsSB.append("Mensagem: ".concat(violation.getMessage()).concat("\n"));
					}
					if (Objects.nonNull(violation.getPropertyPath())) {
						violationsSB.append("Exceção: ".concat(violation.getConstraintDescriptor().toString()).concat("\n"));
					}
					violationsSB.append("\n");
				});
				errors.append(violationsSB.toString());
			}
		});
		return errors.toString();
		} finally {
			factory.close();
		}
	}

	/**
	 * Once a leading BOM is found, every BOM in the string is removed, not just the first.
	 */
	private static String removeUTF8BOM(String s) {
		if (s.startsWith(UTF8_BOM)) {
			s = s.replace(UTF8_BOM, "");
		}
		return s;
	}

	/**
	 * Also returns true when no field with that name exists, since nothing was attempted; false
	 * comes only when setting throws, for example on a value of the wrong type.
	 */
	public static boolean setValueProperties(Object entidade, String fieldName, Object value) {
		try {
			Field field = getField(entidade.getClass(), fieldName);
			if (Objects.nonNull(field)) {
				field.setAccessible(true);
				field.set(entidade, value);
			}
		} catch (Exception e) {
			log.error("Não possível inserir o valor na entidade, motivo: " + e.getMessage());
			return false;
		}
		return true;
	}

}
