/*
 * Stores budget plans as flat item rows, each holding one management account, a date and a value,
 * while callers read and send them grouped per account with a list of named periods. Reads go
 * through buscarPorId, which filters the items with ListaUtilitario.removerItensExcluidos and then
 * has mostrarPlanoOrcamentario build the groups. inserir and atualizar go the other way:
 * inseriPlanoOrcamentarioItem turns each group's periods back into rows before saving.
 * planoOrcamentarioGerencialFiltro builds an empty grid in which every account of a chart gets one
 * zero-valued period per step between two dates. adicionarIntervaloDatas and diaMesAno both use
 * the codes 10, 20 and 30 for daily, monthly and yearly steps.
 */
package br.com.norterel.servico.erp.financeiro;

import br.com.norterel.framework.exception.comum.RegistroNaoEncontradoException;
import br.com.norterel.framework.exception.comum.ValidacaoException;
import br.com.norterel.modelo.comum.utilitario.DataHoraUtilitario;
import br.com.norterel.modelo.comum.utilitario.ListaUtilitario;
import br.com.norterel.modelo.erp.financeiro.ContaGerencial;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentario;
import br.com.norterel.modelo.erp.financeiro.PlanoOrcamentarioItem;
import br.com.norterel.modelo.erp.financeiro.dto.ContaGerencialDTO;
import br.com.norterel.modelo.erp.financeiro.dto.Periodo;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioItemDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioListaDTO;
import br.com.norterel.modelo.erp.financeiro.dto.PlanoOrcamentarioModeloDTO;
import br.com.norterel.modelo.erp.financeiro.enumerador.TipoPeriodoEnum;
import br.com.norterel.modelo.erp.financeiro.filtro.PlanoOrcamentarioContaFiltro;
import br.com.norterel.modelo.erp.financeiro.filtro.PlanoOrcamentarioFiltro;
import br.com.norterel.modelo.erp.sistema.PlanoOrcamentarioCtrl;
import br.com.norterel.repositorio.erp.financeiro.PlanoContaGerencialRepositorio;
import br.com.norterel.repositorio.erp.financeiro.PlanoOrcamentarioRepositorio;
import br.com.norterel.repositorio.erp.sistema.PlanoOrcamentarioCtrlRepositorio;
import br.com.norterel.servico.comum.ServicoCtrl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class PlanoOrcamentarioServico extends ServicoCtrl<PlanoOrcamentario, PlanoOrcamentarioCtrl, PlanoOrcamentarioRepositorio, PlanoOrcamentarioCtrlRepositorio> {

    @Autowired
    private PlanoContaGerencialRepositorio planoContaGerencialRepositorio;

    @Override
    @Transactional
    public PlanoOrcamentario buscarPorId(Long id) {
        PlanoOrcamentario planoOrcamentario = repositorio.buscarPorId(id);
        if (Objects.isNull(planoOrcamentario)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        // Items are filtered before grouping, so the filtered-out rows never reach the period
        // lists that callers receive.
        ListaUtilitario.removerItensExcluidos(planoOrcamentario.getPlanoOrcamentarioDeItens());
        return mostrarPlanoOrcamentario(planoOrcamentario);
    }


    @Transactional
    public List<PlanoOrcamentario> buscarPlanoOrcamentarioEstabelecimento(Long id) {
        List<PlanoOrcamentario> planoOrcamentario = repositorio.buscarPlanoOrcamentarioEstabelecimento(id);
        // Only a null result from the repository throws here; an empty list is returned as it is.
        if (Objects.isNull(planoOrcamentario)) {
            throw new RegistroNaoEncontradoException("Registro não encontrado.");
        }
        return planoOrcamentario;
    }


    @Override
    @Transactional
    public Object listar() {
        return super.buscarComFiltro(new PlanoOrcamentarioFiltro(repositorio.INIT_GRID));
    }

    @Override
    @Transactional(readOnly = true)
    public String exportarCsv(Object filtro) {
        // The filter must be a PlanoOrcamentarioFiltro, because any other type fails the cast; the
        // whole result is read without pagination before it is encoded.
        List<PlanoOrcamentarioListaDTO> lista = repositorio.listarSemPaginacao((PlanoOrcamentarioFiltro) filtro);
        return listarParaCsvEhBase64(lista, PlanoOrcamentarioListaDTO.class);
    }

    @Transactional
    public List<PlanoOrcamentarioModeloDTO> listarPorNome(String nome) {
        List<PlanoOrcamentarioModeloDTO> lista = repositorio.listarPorNome(nome);
        ListaUtilitario.retornaStatusCode204SeVazio(lista);
        return lista;
    }

    @Override
    @Transactional
    public PlanoOrcamentario inserir(PlanoOrcamentario planoOrcamentario) {
        // The order matters. Excluded items without an id are dropped first, so this step sees
        // only rows that came in the entity list and not the rows built from periods. The dates
        // are checked next. The periods are flattened into rows before super.inserir, so those
        // rows are saved together with the plan.
        removeItemExcluidoComIDIgualANulo(planoOrcamentario);
        validaInicioConclusao(planoOrcamentario);
        inseriPlanoOrcamentarioItem(planoOrcamentario);
        super.inserir(planoOrcamentario);
        return planoOrcamentario;
    }

    @Override
    @Transactional
    public PlanoOrcamentario atualizar(Long id, PlanoOrcamentario planoOrcamentarioAlterado) {
        removeItemExcluidoComIDIgualANulo(planoOrcamentarioAlterado);
        // The incoming groups are flattened before the merge so that the merge carries them as
        // rows. buscarPorId also regroups the stored plan, and the status change on the stored
        // rows must happen before the merge copies the new values over them.
        inseriPlanoOrcamentarioItem(planoOrcamentarioAlterado);
        PlanoOrcamentario planoOrcamentario = buscarPorId(id);
        deletaPlanoOrcamentarioTipoPerido(planoOrcamentario, planoOrcamentarioAlterado);
        PlanoOrcamentario.merge(planoOrcamentarioAlterado, planoOrcamentario);
        repositorio.atualizar(planoOrcamentario);
        super.atualizarBase(planoOrcamentario);
        return planoOrcamentario;
    }


    //Agrupa os itens do plano por conta gerencial, montando os periodos de cada conta
    @Transactional
    public PlanoOrcamentario mostrarPlanoOrcamentario(PlanoOrcamentario planoOrcamentario) {
        List<PlanoOrcamentarioItemDTO> planoOrcamentarioItemLista = new ArrayList<>();
        List<Integer> index = new ArrayList<>();
        // The items are sorted by id, so every item must already have a non-null id, or compareTo
        // throws. A group's position and the order of its periods then follow the lowest item id.
        List<PlanoOrcamentarioItem> planoOrcamentarioItem = planoOrcamentario.getPlanoOrcamentarioDeItens().stream().sorted((s1, s2) -> s1.getId().compareTo(s2.getId())).collect(Collectors.toList());
        planoOrcamentario.setPlanoOrcamentarioDeItens(planoOrcamentarioItem);
        // index holds the positions of items already placed in a group. Each item whose position
        // is not in index starts a new group and gathers every unplaced item with the same account
        // id. For example, sorted items with ids 1 (account A), 2 (account B) and 3 (account A)
        // give group A with periods 1 and 3 and group B with period 2, and item 3 is then skipped.
        planoOrcamentario.getPlanoOrcamentarioDeItens().forEach(p -> {
            if (!index.contains(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(p))) {
                List<Periodo> periodoLista = new ArrayList<>();
                if (planoOrcamentario.getTipoPeriodo().equals(TipoPeriodoEnum.ANUAL.getValue())) {
                    planoOrcamentario.getPlanoOrcamentarioDeItens().forEach(po -> {
                        if (!index.contains(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po))) {
                            if (p.getContaGerencial().getId().equals(po.getContaGerencial().getId())) {
                                periodoLista.add(new Periodo(po.getId(), diaMesAno(po.getData(), TipoPeriodoEnum.ANUAL.getValue()), po.getData(), po.getValor()));
                                index.add(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po));
                            }
                        }
                    });
                }
                // The filter condition does not depend on po. For an ANUAL plan the stream is
                // empty because the loop above has already grouped the items; for any other type
                // the stream covers every item. If the type matches none of the three, no position
                // is recorded, so each item yields its own group with an empty period list.
                planoOrcamentario.getPlanoOrcamentarioDeItens().stream().filter(po -> !planoOrcamentario.getTipoPeriodo().equals(TipoPeriodoEnum.ANUAL.getValue())).forEach(po -> {
                    if (planoOrcamentario.getTipoPeriodo().equals(TipoPeriodoEnum.MENSAL.getValue())) {
                        if (!index.contains(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po))) {
                            if (p.getContaGerencial().getId().equals(po.getContaGerencial().getId())) {
                                periodoLista.add(new Periodo(po.getId(), diaMesAno(po.getData(), TipoPeriodoEnum.MENSAL.getValue()), po.getData(), po.getValor()));
                                index.add(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po));
                            }
                        }
                    }
                    if (planoOrcamentario.getTipoPeriodo().equals(TipoPeriodoEnum.DIARIO.getValue())) {
                        if (!index.contains(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po))) {
                            if (p.getContaGerencial().getId().equals(po.getContaGerencial().getId())) {
                                periodoLista.add(new Periodo(po.getId(), diaMesAno(po.getData(), TipoPeriodoEnum.DIARIO.getValue()), po.getData(), po.getValor()));
                                index.add(planoOrcamentario.getPlanoOrcamentarioDeItens().indexOf(po));
                            }
                        }
                    }
                });
                planoOrcamentarioItemLista.add(new PlanoOrcamentarioItemDTO(p.getContaGerencial().getId(), p.getContaGerencial().getNome(), p.getContaGerencial().getNivel(), p.getContaGerencial().getNivelPai(), true, periodoLista));
            }

        });
        planoOrcamentario.setPlanoOrcamentarioItens(planoOrcamentarioItemLista);
        // This sets nivelPai on each group object in place.
        retornaListaComNivelPai(planoOrcamentario.getPlanoOrcamentarioItens());
        return planoOrcamentario;
    }

    @Transactional
    public List<PlanoOrcamentarioItemDTO> planoOrcamentarioGerencialFiltro(PlanoOrcamentarioContaFiltro planoOrcamentarioContaFiltro) {
        List<ContaGerencialDTO> contaGerencial = planoContaGerencialRepositorio.planoOrcamentarioGerencialFiltro(planoOrcamentarioContaFiltro.getPlanoContaGerencial().getId());
        // A null or empty account list returns an empty list without computing any dates.
        if (!Objects.isNull(contaGerencial) && contaGerencial.size() != 0) {
            List<Calendar> intervaloData = adicionarIntervaloDatas(planoOrcamentarioContaFiltro.getInicio(), planoOrcamentarioContaFiltro.getConclusao(), planoOrcamentarioContaFiltro.getTipoPeriodo());
            retornaListaComNivelPaiPlanoOrcamentario(contaGerencial);
            return contaGerencial.stream().map(cg -> {
                // Each account builds its own new Periodo objects from the shared dates, with a
                // null id and a value of 0.00, so no Periodo is shared between accounts.
                List<Periodo> periodoLista = intervaloData.stream().map(idt -> new Periodo(null, diaMesAno(idt, planoOrcamentarioContaFiltro.getTipoPeriodo()), idt, 0.00)).collect(Collectors.toList());
                return new PlanoOrcamentarioItemDTO(cg.getId(), cg.getNome(), cg.getNivel(), cg.getNivelPai(), true, periodoLista);
            }).collect(Collectors.toList());
        } else
            return new ArrayList<>();
    }

    @Override
    protected void removeItemExcluidoComIDIgualANulo(PlanoOrcamentario planoOrcamentario) {
        // Only a list that ListaUtilitario reports as valid is filtered; otherwise the items are
        // left as they are.
        if (ListaUtilitario.verificarSeListaEstaValida(planoOrcamentario.getPlanoOrcamentarioDeItens())) {
            ListaUtilitario.removerItensExcluidosComIdNulo(planoOrcamentario.getPlanoOrcamentarioDeItens());
        }
    }

    /**
     * Each period of each group becomes one row that keeps the period's id, the current UTC time,
     * its value and date, a back-reference to the plan and a ContaGerencial holding the group's id
     * and name. The rows are appended to the existing items without any duplicate check. For
     * example, 2 accounts with 12 monthly periods each add 24 rows. getPlanoOrcamentarioItens must
     * not be null.
     */
    private PlanoOrcamentario inseriPlanoOrcamentarioItem(PlanoOrcamentario planoOrcamentario) {
        planoOrcamentario.getPlanoOrcamentarioItens().forEach(p -> {
            List<PlanoOrcamentarioItem> planoOrcamentarioItemLista = p.getPeriodos().stream().map(pe -> new PlanoOrcamentarioItem(pe.getId(), DataHoraUtilitario.dataUTC(), pe.getValor(), pe.getData(), planoOrcamentario, new ContaGerencial(p.getId(), p.getNome()))).collect(Collectors.toList());
            planoOrcamentario.getPlanoOrcamentarioDeItens().addAll(planoOrcamentarioItemLista);
        });
        return planoOrcamentario;
    }

    private PlanoOrcamentario deletaPlanoOrcamentarioTipoPerido(PlanoOrcamentario planoOrcamentario, PlanoOrcamentario planoOrcamentarioAlterado) {
        // If either the period type or the id of the chart of accounts differs, every stored row
        // gets status 1 before the merge. If both are unchanged, the rows keep their status.
        if (!planoOrcamentario.getTipoPeriodo().equals(planoOrcamentarioAlterado.getTipoPeriodo()) || !planoOrcamentario.getPlanoContaGerencial().getId().equals(planoOrcamentarioAlterado.getPlanoContaGerencial().getId())) {
            planoOrcamentario.getPlanoOrcamentarioDeItens().forEach(po -> po.setStatus(1L));
        }
        return planoOrcamentario;
    }


    private List<ContaGerencialDTO> retornaListaComNivelPaiPlanoOrcamentario(List<ContaGerencialDTO> contaGerencial) {
        contaGerencial.forEach(c -> {
            // The parent level is everything before the last dot, so "1.2.3" gives "1.2". A level
            // with no dot, such as "1", keeps whatever nivelPai it already had. The returned copy
            // is sorted as strings, so "1.10" comes before "1.2".
            if (c.getNivel().contains(".")) {
                int index = c.getNivel().lastIndexOf('.');
                String nivePai = c.getNivel().substring(0, index);
                c.setNivelPai(nivePai);
            }
        });
        return contaGerencial.stream().sorted((s1, s2) -> s1.getNivel().compareTo(s2.getNivel())).collect(Collectors.toList());
    }

    private List<PlanoOrcamentarioItemDTO> retornaListaComNivelPai(List<PlanoOrcamentarioItemDTO> planoOrcamentarioItem) {
        planoOrcamentarioItem.forEach(c -> {
            // This uses the same rule as the account DTO version: "1.2.3" gets the parent "1.2",
            // and a level with no dot is left unchanged. The groups are updated in place, and the
            // returned copy is sorted by nivel as strings.
            if (c.getNivel().contains(".")) {
                int index = c.getNivel().lastIndexOf('.');
                String nivePai = c.getNivel().substring(0, index);
                c.setNivelPai(nivePai);
            }
        });
        return planoOrcamentarioItem.stream().sorted((s1, s2) -> s1.getNivel().compareTo(s2.getNivel())).collect(Collectors.toList());
    }

    public void validaInicioConclusao(PlanoOrcamentario planoOrcamentario) {
        // Only presence is checked here; a start after the conclusion still passes.
        if (Objects.isNull(planoOrcamentario.getConclusao()) || Objects.isNull(planoOrcamentario.getInicio())) {
            throw new ValidacaoException("Datas de Início ou conclusão devem ser preenchidos!");
        }
    }

    public List<Calendar> adicionarIntervaloDatas(Calendar inicio, Calendar conclusao, Integer tipoPeriodo) {
        List<Calendar> intervaloData = new ArrayList<>();
        // The start date is cloned, so advancing it never changes the caller's Calendar. Each list
        // entry is another clone, so the entries do not share state.
        Calendar inicioData = (Calendar) inicio.clone();

        // The end is inclusive. For example, a daily step from day 1 to day 3 of the same month
        // gives 3 dates. If the start is after the conclusion, the result is an empty list and the
        // type is never checked. A null type throws when the switch unboxes it.
        while (inicioData.before(conclusao) || inicioData.equals(conclusao)) {
            switch (tipoPeriodo) {
                case 10:
                    intervaloData.add((Calendar) inicioData.clone());
                    inicioData.add(Calendar.DATE, 1);
                    break;

                case 20:
                    intervaloData.add((Calendar) inicioData.clone());
                    // Calendar.add(MONTH) clamps the day of the month, so a start on the 31st
                    // moves to the last day of the next shorter month and then stays on that
                    // smaller day in the months after.
                    inicioData.add(Calendar.MONTH, 1);
                    break;

                case 30:
                    intervaloData.add((Calendar) inicioData.clone());
                    inicioData.add(Calendar.YEAR, 1);
                    break;

                default:
                    throw new ValidacaoException("Tipo de período inválido.");
            }
        }
        return intervaloData;
    }

    private String diaMesAno(Calendar data, Integer tipoDeData) {
        // Calendar.MONTH is zero-based, so it indexes this array directly.
        String[] nomeMeses = {"Jan", "Fev", "Mar", "Abr", "Mai", "Jun", "Jul", "Ago", "Set", "Out", "Nov", "Dez"};
        String nomeAno = "" + Integer.toString(data.get(Calendar.YEAR));
        String nome = null;
        // With code 10 the label is "Mar_5" for month index 2 and day 5. Code 20 gives the month
        // name, an underscore and the year, and code 30 gives only the year. Any other code
        // returns null.
        switch (tipoDeData) {
            case 10:
                nome = nomeMeses[data.get(Calendar.MONTH)] + "_" + data.get(Calendar.DAY_OF_MONTH);
                break;

            case 20:
                nome = nomeMeses[data.get(Calendar.MONTH)] + "_" + data.get(Calendar.YEAR);
                break;

            case 30:
                nome = nomeAno;
                break;
        }
        return nome;
    }
}
