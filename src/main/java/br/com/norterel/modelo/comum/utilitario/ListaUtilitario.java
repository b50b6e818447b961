package br.com.norterel.modelo.comum.utilitario;

import br.com.norterel.framework.exception.comum.ListaVaziaException;
import br.com.norterel.modelo.comum.EntidadeBase;
import br.com.norterel.modelo.comum.Filtro;
import br.com.norterel.modelo.comum.Status;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

/**
 * Throughout this class, bit 1 of an entity status marks it as deleted.
 */
public final class ListaUtilitario implements Serializable {

    private static final long serialVersionUID = -2750535467104036394L;
    private static final int QUANTIDADE_ITENS_PADRAO_POR_PAGINA = 10;

    /**
     * Método genérico para retornar o index de arrays.
     * 
     * @param lista array.
     * @param chave chave para localizar.
     * @return int.
     */
    public static int getIndexArray(String[] lista, String chave) {

        // Returns the first matching position, or -1 when absent. A null chave throws
        // NullPointerException; null entries are simply skipped.
        for (int index = 0; index <= lista.length - 1; index++) {
            if (chave.equals(lista[index])) {
                return index;
            }
        }

        return -1;
    }

    /**
     * Remove itens que há exclusão que não existe na base (id nulo).
     * 
     * @param lista List.
     * @return List.
     */
    public static <T extends EntidadeBase> List<T> removerItensExcluidosComIdNulo(List<T> lista) {

        // Only new items flagged deleted are dropped; items with an id stay even when flagged. The
        // passed list is changed in place and returned.
        var itens = lista.stream().filter(p -> p.getId() == null && (p.getStatus() & 1L) != 0)
            .collect(Collectors.toList());

        lista.removeAll(itens);

        return lista;
    }

    /**
     * Retorna os itens da lista original que não existem na lista alterada,
     * invertendo o status de exclusão dos que possuem id.
     * 
     * @param original List original.
     * @param alterado List alterada.
     * @return List.
     */
    public static <T extends EntidadeBase> List<T> removerItensAusentes(List<T> original, List<T> alterado) {
        // Items whose id is null never match, so all of them are returned as absent.
        var lista = original.stream()
            .filter(p -> alterado.stream().noneMatch(p2 -> Objects.nonNull(p2.getId()) && Objects.nonNull(p.getId())
                && p2.getId().equals(p.getId())))
            .collect(Collectors.toList());

        // XOR flips bit 1. An unflagged item becomes flagged deleted, and an item already flagged
        // is cleared. Items without an id keep their status.
        lista.stream().filter(p -> Objects.nonNull(p.getId())).forEach(p -> p.setStatus(p.getStatus() ^ 1L));

        return lista;
    }

    /**
     * Remove itens que há exclusão que não existe na base (id nulo).
     * 
     * @param lista Set.
     * @return Set.
     */
    public static <T extends EntidadeBase> Set<T> removerItensExcluidosComIdNulo(Set<T> lista) {

        var itens = lista.stream().filter(p -> p.getId() == null && (p.getStatus() & 1L) != 0)
            .collect(Collectors.toSet());

        lista.removeAll(itens);

        return lista;
    }

    /**
     * Remove itens com status de exclusão.
     * 
     * @param lista List.
     * @return List.
     */
    public static <T extends EntidadeBase> List<T> removerItensExcluidos(List<T> lista) {

        var itens = lista.stream().filter(p -> (p.getStatus() & 1L) != 0)
            .collect(Collectors.toList());

        lista.removeAll(itens);

        return lista;
    }

    /**
     * Seta status de exclusão nos itens de uma lista.
     * 
     * @param lista List.
     */
    public static void setaStatusExcluidoNosItemsDaLista(List lista) {

        // status is overwritten with 1, which drops any other bits. A failure on one item is
        // ignored and the remaining items are still processed.
        lista.forEach(p -> {
            try {
                var field = ObjetoUtilitario.getField(p.getClass(), "status");

                if (field != null) {
                    field.setAccessible(true);
                    field.set(p, Status.EXCLUIR);
                }
                ObjetoUtilitario.setStatusDeletadoNosFilhos(p);
            } catch (Exception e) {
                // Não há ação necessário
            }
        });
    }

    /**
     * Remove da lista os itens com status de exclusão.
     * 
     * @param lista List.
     * @return List.
     */
    public static <T> List<T> removerItensComStatusExcluidos(List<T> lista) {

        // Items with no status field or a null status make the lambda throw, so they are kept.
        lista.removeIf(p -> {
            try {
                var field = ObjetoUtilitario.getField(p.getClass(), "status");
                field.setAccessible(true);
                var status = (Long) field.get(p);
                return (status & 1L) != 0;
            } catch (Exception e) {
                return false;
            }
        });

        // After the top level is filtered, deleted children of the kept items are removed too.
        lista.forEach(ObjetoUtilitario::removerItensExcluidos);

        return lista;
    }

    /**
     * Retorna status code 204 se não houver objeto.
     * 
     * @param data Object.
     */
    public static void retornaStatusCode204SeVazio(Object data) {
        if (Objects.isNull(data)) {
            throw new ListaVaziaException();
        }
    }

    /**
     * Retorna status code 204 se não houver lista populada.
     * 
     * @param lista List.
     */
    public static void retornaStatusCode204SeVazio(List<?> lista) {
        // A null list throws NullPointerException here, not ListaVaziaException.
        if (lista.isEmpty()) {
            throw new ListaVaziaException();
        }
    }

    /**
     * Verifica se a lista não é nula e não está vazia.
     * 
     * @param lista List.
     */
    public static boolean verificarSeListaEstaValida(List<?> lista) {
        return Objects.nonNull(lista) && !lista.isEmpty();
    }
    
    /**
     * Paginador.
     * 
     * @param sourceList lista de origem.
     * @param filtro negócio.
     * @return lista paginada.
     */
    public static <T> List<T> getPagination(final List<T> sourceList, final Filtro filtro) {
        // Changes sourceList in place and returns it, so the list must be modifiable. Example: 25
        // items, page 3, 10 per page removes items 0–19, keeps 5 and sets the total to 3 pages. A
        // missing or non-positive page size falls back to 10.
        var paginaAtual = filtro.getNumeroPagina();
        var totalItensPorPagina = Objects.nonNull(filtro.getTotalItemPagina()) && filtro.getTotalItemPagina() > 0
            ? filtro.getTotalItemPagina()
            : QUANTIDADE_ITENS_PADRAO_POR_PAGINA;
        var tamanhoDaLista = sourceList.size();

        // inicio;
        var start = (paginaAtual - 1) * totalItensPorPagina;

        try {
            // A page before the first (negative start) or starting past the end makes subList
            // throw, which is reported as ListaVaziaException. A start equal to the size gives an
            // empty page without an exception.
            sourceList.subList(0, start).clear();
        } catch (Exception e) {
            throw new ListaVaziaException();
        }

        // fim
        var tamanho = sourceList.size();
        var end = Math.min(totalItensPorPagina, tamanho);
        
        sourceList.subList(end, tamanho).clear();

        // seta total paginas do filtro
        if (tamanhoDaLista % totalItensPorPagina != 0) {
            filtro.setTotalPagina((tamanhoDaLista / totalItensPorPagina) + 1);
        } else  {
            filtro.setTotalPagina(tamanhoDaLista / totalItensPorPagina);
        }

        return sourceList;
    }
}
